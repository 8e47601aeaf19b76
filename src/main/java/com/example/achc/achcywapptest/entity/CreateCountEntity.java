/*
 * Result with a status, a message and a nested user record holding a username, a token and an
 * email.
 */
package com.example.achc.achcywapptest.entity;

public class CreateCountEntity {
    private String code;
    private String msg;
    private UserinfoBean userinfo;

    /**
     * The code is a String here, unlike the int codes of most other result types, so compare it
     * with equals rather than ==.
     */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns null when no user record was assigned, so callers reading the token must check
     * first.
     */
    public UserinfoBean getUserinfo() {
        return userinfo;
    }

    public static class UserinfoBean {
        private String username;
        private String token;
        private String email;

        public String getUsername() {
            return username;
        }

        public String getToken() {
            return token;
        }

        public String getEmail() {
            return email;
        }
    }
}

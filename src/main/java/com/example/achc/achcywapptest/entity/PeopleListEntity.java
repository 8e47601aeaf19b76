/*
 * Result with a status, a message and a list of contacts, each with an int id, a name and a phone
 * number.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class PeopleListEntity {
    private int code;
    private String msg;
    private List<UserphonesBean> userphones;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The stored list is handed out directly and may be null.
     */
    public List<UserphonesBean> getUserphones() {
        return userphones;
    }

    /**
     * phone_no is a String, so leading zeros and symbols such as "+" are kept intact.
     */
    public static class UserphonesBean {
        private int id;
        private String phone_name;
        private String phone_no;

        public int getId() {
            return id;
        }

        public String getPhone_name() {
            return phone_name;
        }

        public String getPhone_no() {
            return phone_no;
        }
    }
}

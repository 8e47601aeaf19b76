/*
 * Result object for a list of trucks, each with an int id, a number and a name. The getters expose
 * the status, the message and the list, and no setters exist here.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CarDetailListEntity {
    private int code;
    private String msg;
    private List<UsertrucksBean> usertrucks;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list itself, so a null or empty list reaches callers unchanged.
     */
    public List<UsertrucksBean> getUsertrucks() {
        return usertrucks;
    }

    /**
     * Each truck entry carries an int id beside its two string fields.
     */
    public static class UsertrucksBean {
        private int id;
        private String truck_no;
        private String truck_name;

        public int getId() {
            return id;
        }

        public String getTruck_no() {
            return truck_no;
        }

        public String getTruck_name() {
            return truck_name;
        }
    }
}

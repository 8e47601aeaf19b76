/*
 * Result holding a status, a message and a list of trucks that carry only a number string.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CarListEntity {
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
     * The stored list is returned directly, so null passes through when it was never assigned.
     */
    public List<UsertrucksBean> getUsertrucks() {
        return usertrucks;
    }

    /**
     * Lighter than the truck entry in CarDetailListEntity, with no id or name.
     */
    public static class UsertrucksBean {
        private String truck_no;

        public String getTruck_no() {
            return truck_no;
        }
    }
}

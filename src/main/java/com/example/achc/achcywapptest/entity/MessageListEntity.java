/*
 * Result with a status, a message and a list of history entries. Each entry has an int id and five
 * string fields, all read-only.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class MessageListEntity {
    private int code;
    private String msg;
    private List<EdithistoryBean> edithistory;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The list reference is returned as stored, without copying or null replacement.
     */
    public List<EdithistoryBean> getEdithistory() {
        return edithistory;
    }

    /**
     * state and flag are Strings, so any test on them is a string comparison with equals, not a
     * numeric one.
     */
    public static class EdithistoryBean {
        private int id;
        private String mobile;
        private String frmno;
        private String state;
        private String meno;
        private String flag;

        /**
         * The id defaults to 0 when unassigned.
         */
        public int getId() {
            return id;
        }

        public String getMobile() {
            return mobile;
        }

        public String getFrmno() {
            return frmno;
        }

        public String getState() {
            return state;
        }

        public String getMeno() {
            return meno;
        }

        public String getFlag() {
            return flag;
        }
    }
}

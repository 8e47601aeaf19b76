/*
 * Result holding a status, a message and a list of records with twenty-one string fields each.
 * Consumers fetch the list, then read each record's fields through its getters. No setters exist,
 * so the values are fixed once assigned.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class EntrustOrdereEntity {
    private int code;
    private String msg;
    private List<EntrustdecBean> entrustdec;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The list is handed out as stored, so a null field reaches callers as null.
     */
    public List<EntrustdecBean> getEntrustdec() {
        return entrustdec;
    }

    /**
     * Every field is a String, including ytnum, stnum, ccdate and yxdate, so counts and dates must
     * be parsed before any comparison or arithmetic; for example "10" sorts before "9" as a
     * string.
     */
    public static class EntrustdecBean {
        private String khname;
        private String bzkhname;
        private String ddno;
        private String cpname;
        private String cpno;
        private String name1;
        private String ytnum;
        private String cno;
        private String thname;
        private String thtel;
        private String ythnum;
        private String stnum;
        private String stcno;
        private String ccno;
        private String ccdate;
        private String fzyd;
        private String yddd;
        private String state;
        private String fwtzl;
        private String yxdate;
        private String url;

        public String getKhname() {
            return khname;
        }

        public String getBzkhname() {
            return bzkhname;
        }

        public String getDdno() {
            return ddno;
        }

        public String getCpname() {
            return cpname;
        }

        public String getCpno() {
            return cpno;
        }

        public String getName1() {
            return name1;
        }

        public String getYtnum() {
            return ytnum;
        }

        public String getCno() {
            return cno;
        }

        public String getThname() {
            return thname;
        }

        public String getThtel() {
            return thtel;
        }

        /**
         * The getter name is all lower case after get, unlike its siblings, so callers must spell
         * it exactly this way.
         */
        public String getythnum() {
            return ythnum;
        }

        public String getStnum() {
            return stnum;
        }

        public String getStcno() {
            return stcno;
        }

        public String getCcno() {
            return ccno;
        }

        public String getCcdate() {
            return ccdate;
        }

        public String getFzyd() {
            return fzyd;
        }

        public String getYddd() {
            return yddd;
        }

        public String getState() {
            return state;
        }

        public String getFwtzl() {
            return fwtzl;
        }

        public String getYxdate() {
            return yxdate;
        }

        /**
         * Returns the raw url string without any checking or normalising.
         */
        public String getUrl() {
            return url;
        }
    }
}

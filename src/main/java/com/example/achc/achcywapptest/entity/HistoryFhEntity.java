/*
 * Three-level result: customers, each with a list of dated entries, each with a list of title/data
 * pairs. A reader walks details, then subdate, then subproject, checking every list level
 * separately.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class HistoryFhEntity {
    private int code;
    private String msg;
    private List<DetailsBean> details;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Top level of the nesting; null stays null here.
     */
    public List<DetailsBean> getDetails() {
        return details;
    }

    public static class DetailsBean {
        private String cust_name;
        private List<SubdateBean> subdate;

        public String getCust_name() {
            return cust_name;
        }

        public List<SubdateBean> getSubdate() {
            return subdate;
        }
    }

    /**
     * dates and fkimg are both Strings, so totals built from fkimg need parsing, e.g. summing "3"
     * and "4" gives 7 only after conversion.
     */
    public static class SubdateBean {
        private String dates;
        private String fkimg;
        private List<SubprojectBean> subproject;

        public String getDates() {
            return dates;
        }

        public String getFkimg() {
            return fkimg;
        }

        public List<SubprojectBean> getSubproject() {
            return subproject;
        }
    }

    /**
     * Same field shape as CustomJcDetailListEntity.SubprojectBean but a distinct type, so
     * instances cannot be passed between the two.
     */
    public static class SubprojectBean {
        private String subtitle;
        private String subdata;

        public String getSubtitle() {
            return subtitle;
        }

        public String getSubdata() {
            return subdata;
        }
    }
}

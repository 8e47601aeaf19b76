/*
 * Two-level result: a list of details, each with dates, a dmbtr string and a list of subproject
 * title/data pairs. Reading it means walking details, then each detail's subproject list.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CustomJcDetailListEntity {
    private int code;
    private String msg;
    private List<DetailsBean> details;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    /**
     * Each detail owns its own subproject list, which may be null independently of the outer list.
     */
    public static class DetailsBean {
        private String dates;
        private String dmbtr;
        private List<SubprojectBean> subproject;

        public String getDates() {
            return dates;
        }

        public String getDmbtr() {
            return dmbtr;
        }

        public List<SubprojectBean> getSubproject() {
            return subproject;
        }
    }

    /**
     * Declared beside DetailsBean rather than inside it, so it is referenced as
     * CustomJcDetailListEntity.SubprojectBean.
     */
    public static class SubprojectBean {
        private String subtitle;
        private String subdata;

        public String getSubtitle() {
            return subtitle;
        }

        /**
         * subdata is a String; a numeric value must be parsed by the caller.
         */
        public String getSubdata() {
            return subdata;
        }
    }
}

/*
 * Holds a reply with a code, a message and a list of DetailsBean rows, each with matnr, fkimg and
 * a nested list of SubprojectBean subtitle and subdata pairs. It matches YesterdayCarFhListEntity
 * without the top-level chehao and fkimg.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class YesterdayFhListEntity {
    private int code;
    private String msg;
    /**
     * Null until filled, and returned as the same list object by getDetails.
     */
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

    public static class DetailsBean {
        private String matnr;
        private String fkimg;
        private List<SubprojectBean> subproject;

        public String getMatnr() {
            return matnr;
        }

        public String getFkimg() {
            return fkimg;
        }

        public List<SubprojectBean> getSubproject() {
            return subproject;
        }
    }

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

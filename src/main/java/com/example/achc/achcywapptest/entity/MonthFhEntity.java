/*
 * Result combining top-level dates and fkimg strings with two lists of title/data pairs, matnr and
 * data_dates. Each list is read separately through its own getter.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class MonthFhEntity {
    private int code;
    private String msg;
    private String dates;
    private String fkimg;
    private List<MatnrBean> matnr;
    private List<DataDatesBean> data_dates;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDates() {
        return dates;
    }

    /**
     * fkimg is a String total, so it must be parsed before arithmetic.
     */
    public String getFkimg() {
        return fkimg;
    }

    public List<MatnrBean> getMatnr() {
        return matnr;
    }

    public List<DataDatesBean> getData_dates() {
        return data_dates;
    }

    /**
     * MatnrBean and DataDatesBean have identical fields but are separate types, so one list's
     * entries cannot be added to the other without copying.
     */
    public static class MatnrBean {
        private String subtitle;
        private String subdata;

        public String getSubtitle() {
            return subtitle;
        }

        public String getSubdata() {
            return subdata;
        }
    }

    /**
     * Same subtitle/subdata pair as MatnrBean, read from the data_dates list.
     */
    public static class DataDatesBean {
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

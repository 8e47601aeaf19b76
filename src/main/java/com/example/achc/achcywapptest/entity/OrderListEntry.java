/*
 * Result with a status, a message and a list of orders carrying eight string fields each. All
 * values are exposed through getters only.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class OrderListEntry {
    private int code;
    private String msg;
    private List<OrdersBean> orders;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list; null is passed through unchanged.
     */
    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * name1 and name are separate fields, so reading one does not return the other. Codes such as
     * matnr, vkorg and kunnr are Strings, so leading zeros, as in "0001", are kept.
     */
    public static class OrdersBean {
        private String vbeln;
        private String name1;
        private String name;
        private String maktx;
        private String matnr;
        private String vtext;
        private String vkorg;
        private String kunnr;

        public String getVbeln() {
            return vbeln;
        }

        public String getName1() {
            return name1;
        }

        public String getName() {
            return name;
        }

        public String getMaktx() {
            return maktx;
        }

        public String getMatnr() {
            return matnr;
        }

        public String getVtext() {
            return vtext;
        }

        public String getVkorg() {
            return vkorg;
        }

        public String getKunnr() {
            return kunnr;
        }
    }
}

/*
 * Result holding a status, a message and a list of orders. Each order exposes five string fields
 * through getters only.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CreateOrderListEntry {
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
     * Returned as stored; a null list is passed through rather than replaced with an empty one.
     */
    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * All five order fields are Strings, including fkimg1 and erdat, so any numeric or date
     * handling needs parsing by the caller.
     */
    public static class OrdersBean {
        private String vbeln;
        private String fkimg1;
        private String maktx;
        private String erdat;
        private String vtext;

        public String getVbeln() {
            return vbeln;
        }

        public String getFkimg1() {
            return fkimg1;
        }

        public String getMaktx() {
            return maktx;
        }

        public String getErdat() {
            return erdat;
        }

        public String getVtext() {
            return vtext;
        }
    }
}

/*
 * Result carrying overall d_fkimg and m_fkimg strings plus a list of per-customer orders that
 * repeat those two figures. A reader takes the totals from the top level and the breakdown from
 * the orders list.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class QueryFhEntity {
    private int code;
    private String msg;
    private String d_fkimg;
    private String m_fkimg;
    private List<OrdersBean> orders;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Kept as a String; summing several order values to check against this total requires parsing
     * each one.
     */
    public String getD_fkimg() {
        return d_fkimg;
    }

    public String getM_fkimg() {
        return m_fkimg;
    }

    public List<OrdersBean> getOrders() {
        return orders;
    }

    /**
     * The per-order d_fkimg and m_fkimg share names with the top-level ones, but each order holds
     * its own values.
     */
    public static class OrdersBean {
        private String kunnr;
        private String cust_name;
        private String d_fkimg;
        private String m_fkimg;

        public String getKunnr() {
            return kunnr;
        }

        public String getCust_name() {
            return cust_name;
        }

        public String getD_fkimg() {
            return d_fkimg;
        }

        public String getM_fkimg() {
            return m_fkimg;
        }
    }
}

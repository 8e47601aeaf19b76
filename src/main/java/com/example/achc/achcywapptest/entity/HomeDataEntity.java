/*
 * Result with a status, a message and a list of order summaries with four string figures each.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class HomeDataEntity {
    private int code;
    private String msg;
    private List<OrderBean> order;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returned directly, and possibly null or empty, so a caller wanting one summary must check
     * the size before reading index 0.
     */
    public List<OrderBean> getOrder() {
        return order;
    }

    /**
     * klimk, d_fkimg, m_fkimg and sauft are all Strings, so they must be parsed before any
     * arithmetic.
     */
    public static class OrderBean {
        private String klimk;
        private String d_fkimg;
        private String m_fkimg;
        private String sauft;

        public String getKlimk() {
            return klimk;
        }

        public String getD_fkimg() {
            return d_fkimg;
        }

        public String getM_fkimg() {
            return m_fkimg;
        }

        public String getSauft() {
            return sauft;
        }
    }
}

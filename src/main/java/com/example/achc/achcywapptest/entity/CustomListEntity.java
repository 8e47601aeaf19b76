/*
 * Result holding a status, a message and a list of customers with five string fields each. All
 * values are read through getters only.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CustomListEntity {
    private int code;
    private String msg;
    private List<CustomersBean> customers;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * Returns the stored list reference; null stays null.
     */
    public List<CustomersBean> getCustomers() {
        return customers;
    }

    /**
     * p_klimk and p_sauft are kept as Strings, so arithmetic on them needs parsing first, e.g.
     * "1500.00" to a decimal.
     */
    public static class CustomersBean {
        private String cust_no;
        private String cust_name;
        private String p_butxt;
        private String p_klimk;
        private String p_sauft;

        public String getCust_no() {
            return cust_no;
        }

        public String getCust_name() {
            return cust_name;
        }

        public String getP_butxt() {
            return p_butxt;
        }

        public String getP_klimk() {
            return p_klimk;
        }

        public String getP_sauft() {
            return p_sauft;
        }
    }
}

/*
 * Result holding a status, a message and a list of customers, each with an int id, a cust_no and a
 * cust_name.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class CustomCustnameEntiy {
    private String code;
    private String msg;
    private List<CustomersBean> customers;

    /**
     * The code is a String, unlike CustomListEntity's int code, so the two results cannot share
     * numeric status checks.
     */
    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<CustomersBean> getCustomers() {
        return customers;
    }

    /**
     * This class and CustomListEntity.CustomersBean share a simple name but are separate types.
     */
    public static class CustomersBean {
        private int id;
        private String cust_no;
        private String cust_name;

        public int getId() {
            return id;
        }

        public String getCust_no() {
            return cust_no;
        }

        public String getCust_name() {
            return cust_name;
        }
    }
}

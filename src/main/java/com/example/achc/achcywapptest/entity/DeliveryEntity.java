/*
 * Result holding a status, a message and a list of place entries, each with an int id and a name
 * string.
 */
package com.example.achc.achcywapptest.entity;

import java.util.List;

public class DeliveryEntity {
    private int code;
    private String msg;
    private List<ExpectedaplaceBean> expectedaplace;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The field is named expectedaplace, and the getter follows that spelling, so callers must use
     * it as written.
     */
    public List<ExpectedaplaceBean> getExpectedaplace() {
        return expectedaplace;
    }

    /**
     * The int id defaults to 0 when not assigned, which is indistinguishable from a real id of 0.
     */
    public static class ExpectedaplaceBean {
        private int id;
        private String expectedplace;

        public int getId() {
            return id;
        }

        public String getExpectedplace() {
            return expectedplace;
        }
    }
}

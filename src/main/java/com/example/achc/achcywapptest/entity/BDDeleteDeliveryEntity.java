/*
 * Read-only result carrying an int status code and a message, with no setters in this class.
 */
package com.example.achc.achcywapptest.entity;

public class BDDeleteDeliveryEntity {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

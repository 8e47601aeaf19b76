/*
 * Holds a reply whose code is a String, unlike the int code of the other entities.
 */
package com.example.achc.achcywapptest.entity;

public class YijianEntity {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}

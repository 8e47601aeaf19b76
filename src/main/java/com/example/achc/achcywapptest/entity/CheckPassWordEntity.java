/*
 * Read-only result with an int code, a message and an extra colour string, each readable only
 * through its getter.
 */
package com.example.achc.achcywapptest.entity;

public class CheckPassWordEntity {
    private int code;
    private String msg;
    private String colour;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getColour() {
        return colour;
    }
}

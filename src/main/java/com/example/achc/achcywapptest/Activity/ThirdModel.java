/*
 * Mutable holder for one third-level row of an expandable list: a check flag plus two strings,
 * which start as false and null until their setters run.
 */
package com.example.achc.achcywapptest.Activity;

/**
 * 可展开列表的三级数据
 */
public class ThirdModel {
    private boolean check;
    private String title;
    private String rightdata;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRightdata() {
        return rightdata;
    }

    public void setRightdata(String rightdata) {
        this.rightdata = rightdata;
    }
}

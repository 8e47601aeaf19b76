/*
 * Holds one top-level row of the expandable lists: a title, a right-hand value, a check flag and
 * its second-level items.
 */
package com.example.achc.achcywapptest.Activity;

import java.util.List;

/**
 * 可展开列表的一级数据
 */
public class FirstModel {
    private boolean check;
    private String title;
    private String rightdata;
    /**
     * Starts null while ExpandListViewTwoAdapter calls size() on it, so it must be set, even to an
     * empty list, before the model is shown.
     */
    private List<SecondModel> listSecondModel;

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

    public List<SecondModel> getListSecondModel() {
        return listSecondModel;
    }

    public void setListSecondModel(List<SecondModel> listSecondModel) {
        this.listSecondModel = listSecondModel;
    }
}

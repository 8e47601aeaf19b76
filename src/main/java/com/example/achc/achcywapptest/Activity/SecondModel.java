/*
 * Holds one second-level row: the title and right-hand value shown in it, a car number read when
 * the row is clicked, and its third-level items.
 */
package com.example.achc.achcywapptest.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 可展开列表的二级数据
 */
public class SecondModel {
    private boolean check;
    private String title;
    private String rightdata;
    private String carnumber;
    /**
     * Starts as an empty list, so a model with no items shows only its own row; a value given to
     * the setter must not be null because the inner list counts it.
     */
    private List<ThirdModel> listThirdModel = new ArrayList<>();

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

    public String getCarnumber() {
        return carnumber;
    }

    public void setCarnumber(String carnumber) {
        this.carnumber = carnumber;
    }

    public List<ThirdModel> getListThirdModel() {
        return listThirdModel;
    }

    public void setListThirdModel(List<ThirdModel> listThirdModel) {
        this.listThirdModel = listThirdModel;
    }
}

/*
 * Holds a search result: a PetBean list from the shared users package plus a status code and an
 * error message, with plain accessors.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

import java.util.List;

public class SearchRespBean {
    private List<PetBean> data;
    private String errmsg;
    private int statuscode;

    /**
     * Returns the stored list itself, not a copy. It is null until setData runs.
     */
    public List<PetBean> getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setData(List<PetBean> data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }
}

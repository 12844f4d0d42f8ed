/*
 * Holds a response whose data is a list of entries, each carrying only an avata string, plus an
 * error message and a status code.
 */
package com.sc.scpet.ui.model;

import java.util.List;

public class GetUserImgRespBean {

    private String errmsg;
    private int statuscode;
    /**
     * Null until set, and it may be empty; check both before calling get(0).
     */
    private List<DataBean> data;

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String avata;

        public String getAvata() {
            return avata;
        }

        public void setAvata(String avata) {
            this.avata = avata;
        }
    }
}

/*
 * Holds a response whose data object carries a single int, advshowtai, next to a status code and
 * an error message. It has accessors only.
 */
package com.sc.scpet.ui.model;

public class ShowInfoRespBean {

    private DataBean data;
    private String errmsg;
    private int statuscode;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public static class DataBean {

        /**
         * Reads 0 when unset. getData() is null until data is set, so check it before reading
         * this.
         */
        private int advshowtai;

        public int getAdvshowtai() {
            return advshowtai;
        }

        public void setAdvshowtai(int advshowtai) {
            this.advshowtai = advshowtai;
        }
    }
}

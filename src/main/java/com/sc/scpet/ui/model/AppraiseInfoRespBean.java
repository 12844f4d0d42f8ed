/*
 * Holds a response whose payload is a single shoppraise value, with the usual error message and
 * status code.
 */
package com.sc.scpet.ui.model;

public class AppraiseInfoRespBean {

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

    /**
     * Here shoppraise is an int, but GetUserinfoRespBean keeps it as a String. Copying between the
     * two needs a parse.
     */
    public static class DataBean {

        private int shoppraise;

        public int getShoppraise() {
            return shoppraise;
        }

        public void setShoppraise(int shoppraise) {
            this.shoppraise = shoppraise;
        }
    }
}

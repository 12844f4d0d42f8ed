/*
 * Holds a response whose payload has a coin value and a signupcoin value, next to an error message
 * and a status code.
 */
package com.sc.scpet.ui.model;

public class ChargeCoinRespBean {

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
     * Both values are Strings, so parse them before comparing or adding. A plain string comparison
     * puts "9" after "10".
     */
    public static class DataBean {

        private String coin;
        private String signupcoin;

        public String getCoin() {
            return coin;
        }

        public String getSignupcoin() {
            return signupcoin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setSignupcoin(String signupcoin) {
            this.signupcoin = signupcoin;
        }
    }
}

/*
 * Holds a response whose payload has a coin amount, a praisecoin amount and a shoppraise value,
 * plus an error message and a status code.
 */
package com.sc.scpet.ui.model;

public class AppraiseRespBean {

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
         * coin and praisecoin are Strings while shoppraise is an int. Parse the coin fields before
         * any arithmetic, and handle null or non-numeric text at that point.
         */
        private String coin;
        private String praisecoin;
        private int shoppraise;

        public String getCoin() {
            return coin;
        }

        public String getPraisecoin() {
            return praisecoin;
        }

        public int getShoppraise() {
            return shoppraise;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setPraisecoin(String praisecoin) {
            this.praisecoin = praisecoin;
        }

        public void setShoppraise(int shoppraise) {
            this.shoppraise = shoppraise;
        }
    }
}

/*
 * Holds a response whose payload has a coin int and a sellcoin String, plus an error message and a
 * status code.
 */
package com.sc.scpet.ui.model;

public class GetPetAlreadyHasRespBean {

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
     * coin is an int while sellcoin is a String. Comparing them needs Integer.parseInt(sellcoin)
     * first, which throws on null or non-numeric text.
     */
    public static class DataBean {

        private int coin;
        private String sellcoin;

        public int getCoin() {
            return coin;
        }

        public String getSellcoin() {
            return sellcoin;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setSellcoin(String sellcoin) {
            this.sellcoin = sellcoin;
        }
    }
}

/*
 * Holds a sell response with a status code, an error message and a nested DataBean holding coin,
 * patchnum, petid and sellcoin, exposed only through plain getters and setters.
 */
package com.sc.scpet.ui.model;

public class SellPatchRespBean {
    private DataBean data;
    private String errmsg;
    private int statuscode;

    /**
     * null until setData runs, so check it before reading any nested value.
     */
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
         * coin and sellcoin are Strings while patchnum is an int, so sums or comparisons on coin
         * amounts need parsing first: "120" must become 120.
         */
        private String coin;
        /**
         * Reads 0 when never set.
         */
        private int patchnum;
        private String petid;
        private String sellcoin;

        public String getCoin() {
            return coin;
        }

        public int getPatchnum() {
            return patchnum;
        }

        public String getPetid() {
            return petid;
        }

        public String getSellcoin() {
            return sellcoin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setPatchnum(int patchnum) {
            this.patchnum = patchnum;
        }

        public void setPetid(String petid) {
            this.petid = petid;
        }

        public void setSellcoin(String sellcoin) {
            this.sellcoin = sellcoin;
        }
    }
}

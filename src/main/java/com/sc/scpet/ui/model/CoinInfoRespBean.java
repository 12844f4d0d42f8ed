/*
 * Holds a response with a coin value, lastcount and maxcount counters, a rewardcoin amount and a
 * cfg string, plus an error message and a status code.
 */
package com.sc.scpet.ui.model;

public class CoinInfoRespBean {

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
     * Every numeric field here is an int that reads 0 until set, and that 0 cannot be told apart
     * from a real zero. cfg is a String and stays null until set.
     */
    public static class DataBean {

        /**
         * Kept as raw text; nothing here parses it.
         */
        private String cfg;
        private int coin;
        private int lastcount;
        private int maxcount;
        private int rewardcoin;

        public String getCfg() {
            return cfg;
        }

        public int getCoin() {
            return coin;
        }

        public int getLastcount() {
            return lastcount;
        }

        public int getMaxcount() {
            return maxcount;
        }

        public int getRewardcoin() {
            return rewardcoin;
        }

        public void setCfg(String cfg) {
            this.cfg = cfg;
        }

        public void setCoin(int coin) {
            this.coin = coin;
        }

        public void setLastcount(int lastcount) {
            this.lastcount = lastcount;
        }

        public void setMaxcount(int maxcount) {
            this.maxcount = maxcount;
        }

        public void setRewardcoin(int rewardcoin) {
            this.rewardcoin = rewardcoin;
        }
    }
}

/*
 * Holds a response whose payload is one lottery count, with an error message and a status code.
 */
package com.sc.scpet.ui.model;

public class AddLotteryCountRespBean {

    private DataBean data;
    private String errmsg;
    /**
     * A primitive int, so it reads 0 until set.
     */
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
     * Payload wrapper. getData() returns null until setData is called, so check it before reading
     * the count.
     */
    public static class DataBean {

        private int lotterycount;

        public int getLotterycount() {
            return lotterycount;
        }

        public void setLotterycount(int lotterycount) {
            this.lotterycount = lotterycount;
        }
    }
}

package com.sc.scpet.ui.model;

/**
 * Answer to "turntable": today's free spins, coin spins taken, their costs ("10&20&50") and
 * whether today's spins were already doubled by an ad.
 */
public class TurntableInfoRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private int coinlotterycount;
        private String expendcoin;
        private int lotterycount;
        private int adlotterydouble;

        public int getCoinlotterycount() {
            return coinlotterycount;
        }

        public String getExpendcoin() {
            return expendcoin;
        }

        public int getLotterycount() {
            return lotterycount;
        }

        public int getAdlotterydouble() {
            return adlotterydouble;
        }
    }
}

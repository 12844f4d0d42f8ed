package com.sc.scpet.ui.model;

/**
 * Lucky-wheel counts: free and coin spins, the coin cost list ("10&20&50") and the ad double flag.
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

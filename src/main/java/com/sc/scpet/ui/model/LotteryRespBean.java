/*
 * Read-only model of one lucky-wheel spin response: no setters, so the fields are filled from the
 * response JSON by name. data carries the prize in lottery plus the coin balance and spins left.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

/**
 * One lucky-wheel spin: the prize (type 1 chips, 2 extra chance, 3 pet, 4 coins; pos its slot) and the counts left.
 */
public class LotteryRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private LotteryBean lottery;
        /**
         * coin is kept as the server's string, not a number.
         */
        private String coin;
        /**
         * Spins left: coinlotterycount paid with coins, lotterycount free.
         */
        private int coinlotterycount;
        private int lotterycount;

        public LotteryBean getLottery() {
            return lottery;
        }

        public String getCoin() {
            return coin;
        }

        public int getCoinlotterycount() {
            return coinlotterycount;
        }

        public int getLotterycount() {
            return lotterycount;
        }
    }

    public static class LotteryBean {
        private String num;
        private String txt;
        /**
         * Prize type code as listed above; pet matters only for a pet prize.
         */
        private int type;
        private PetBean pet;
        /**
         * pos is the wheel slot, sent as a string.
         */
        private String pos;

        public String getNum() {
            return num;
        }

        public String getTxt() {
            return txt;
        }

        public int getType() {
            return type;
        }

        public PetBean getPet() {
            return pet;
        }

        public String getPos() {
            return pos;
        }
    }
}

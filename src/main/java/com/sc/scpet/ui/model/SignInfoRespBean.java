package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;

import java.io.Serializable;

/**
 * Answer of "dailyreward" (info, checkin, doubles). Serializable: it travels as an intent extra to
 * TaskActivity and is kept through SpUtils.putObject.
 */
public class SignInfoRespBean implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * checkin is 0 while today's sign-in is open; daynum counts the days already signed in
         * this 7-day round; coin is the new balance and rewardcoin or rewardpet today's reward.
         */
        private int checkin;
        private int daynum;
        private String coin;
        private int rewardcoin;
        private PetBean rewardpet;

        public int getCheckin() {
            return checkin;
        }

        public int getDaynum() {
            return daynum;
        }

        public String getCoin() {
            return coin;
        }

        public int getRewardcoin() {
            return rewardcoin;
        }

        public PetBean getRewardpet() {
            return rewardpet;
        }
    }
}

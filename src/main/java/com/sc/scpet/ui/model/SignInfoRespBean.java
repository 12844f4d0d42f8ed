/*
 * Daily check-in response; both classes are Serializable so the whole object can be passed on, for
 * example in an Intent extra or a Bundle.
 */
package com.sc.scpet.ui.model;

import com.common.commonutils.net.users.bean.PetBean;
import java.io.Serializable;

/**
 * Daily check-in state: checkin != 0 once today is signed; daynum is the day of the 7-day run.
 */
public class SignInfoRespBean implements Serializable {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {
        /**
         * 0 means today is not signed yet; any other value means signed.
         */
        private int checkin;
        private int daynum;
        private String coin;
        /**
         * rewardcoin and rewardpet hold the reward; coin is kept as the server's text.
         */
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

package com.sc.scpet.ui.model;

/**
 * VIP state: vip "0" for none, lasttime days left, expiredtime as yyyyMMdd.
 */
public class VipInfoRespBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String vip;
        private long lasttime;
        private String expiredtime;

        public String getVip() {
            return vip;
        }

        public long getLasttime() {
            return lasttime;
        }

        public String getExpiredtime() {
            return expiredtime;
        }
    }
}

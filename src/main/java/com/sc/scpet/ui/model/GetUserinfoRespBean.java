/*
 * Holds a user info response: coin and several counters, signup values, an advshowtai int, a daily
 * reward block and a VIP block, plus an error message and a status code. Fields such as coin,
 * lotterycount and shoppraise are Strings here. The same names are ints in AddLotteryCountRespBean
 * and AppraiseInfoRespBean, so values copied between them need a parse.
 */
package com.sc.scpet.ui.model;

public class GetUserinfoRespBean {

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
     * advshowtai is the only int among the direct scalar fields. All the others are Strings that
     * stay null until set, so a call like Integer.parseInt(getCoin()) needs a null and format
     * check first.
     */
    public static class DataBean {

        /**
         * A String, so any test on it is a string comparison rather than a boolean check.
         */
        private String adlotterydouble;
        private int advshowtai;
        private String coin;
        private String coinlotterycount;
        /**
         * Null until set, like vip; check it before reading checkin or daynum.
         */
        private DailyrewardBean dailyreward;
        private String lotterycount;
        private String shoppraise;
        private String signupcoin;
        private String signuppet;
        private String timedcoincount;
        private VipBean vip;

        public String getAdlotterydouble() {
            return adlotterydouble;
        }

        public int getAdvshowtai() {
            return advshowtai;
        }

        public String getCoin() {
            return coin;
        }

        public String getCoinlotterycount() {
            return coinlotterycount;
        }

        public DailyrewardBean getDailyreward() {
            return dailyreward;
        }

        public String getLotterycount() {
            return lotterycount;
        }

        public String getShoppraise() {
            return shoppraise;
        }

        public String getSignupcoin() {
            return signupcoin;
        }

        public String getSignuppet() {
            return signuppet;
        }

        public String getTimedcoincount() {
            return timedcoincount;
        }

        public VipBean getVip() {
            return vip;
        }

        public void setAdlotterydouble(String adlotterydouble) {
            this.adlotterydouble = adlotterydouble;
        }

        public void setAdvshowtai(int advshowtai) {
            this.advshowtai = advshowtai;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setCoinlotterycount(String coinlotterycount) {
            this.coinlotterycount = coinlotterycount;
        }

        public void setDailyreward(DailyrewardBean dailyreward) {
            this.dailyreward = dailyreward;
        }

        public void setLotterycount(String lotterycount) {
            this.lotterycount = lotterycount;
        }

        public void setShoppraise(String shoppraise) {
            this.shoppraise = shoppraise;
        }

        public void setSignupcoin(String signupcoin) {
            this.signupcoin = signupcoin;
        }

        public void setSignuppet(String signuppet) {
            this.signuppet = signuppet;
        }

        public void setTimedcoincount(String timedcoincount) {
            this.timedcoincount = timedcoincount;
        }

        public void setVip(VipBean vip) {
            this.vip = vip;
        }

        /**
         * Daily reward state: checkin is an int, while daynum and cfg are Strings. cfg is kept as
         * raw text, as in CoinInfoRespBean.
         */
        public static class DailyrewardBean {

            private String cfg;
            private int checkin;
            private String daynum;

            public String getCfg() {
                return cfg;
            }

            public int getCheckin() {
                return checkin;
            }

            public String getDaynum() {
                return daynum;
            }

            public void setCfg(String cfg) {
                this.cfg = cfg;
            }

            public void setCheckin(int checkin) {
                this.checkin = checkin;
            }

            public void setDaynum(String daynum) {
                this.daynum = daynum;
            }
        }

        /**
         * VIP state: createtime, expiredtime and vip are Strings, while lasttime is a long.
         */
        public static class VipBean {

            private String createtime;
            /**
             * Stored as text, so comparing it with lasttime needs a parse, and its format is not
             * fixed here.
             */
            private String expiredtime;
            /**
             * A long, so it holds values beyond the int limit of 2147483647; it is 0 until set.
             */
            private long lasttime;
            private String vip;

            public String getCreatetime() {
                return createtime;
            }

            public String getExpiredtime() {
                return expiredtime;
            }

            public long getLasttime() {
                return lasttime;
            }

            public String getVip() {
                return vip;
            }

            public void setCreatetime(String createtime) {
                this.createtime = createtime;
            }

            public void setExpiredtime(String expiredtime) {
                this.expiredtime = expiredtime;
            }

            public void setLasttime(long lasttime) {
                this.lasttime = lasttime;
            }

            public void setVip(String vip) {
                this.vip = vip;
            }
        }
    }
}

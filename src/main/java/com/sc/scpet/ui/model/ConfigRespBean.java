/*
 * Holds a configuration response: three interval settings, a server time, a petgiftbag int and an
 * adv block with one ad setting per named slot, plus an error message and a status code. Every
 * class in this tree implements Serializable, so the whole object can go into a Bundle or Intent.
 * Any nested class added later must also implement it, or writing the object fails with
 * NotSerializableException.
 */
package com.sc.scpet.ui.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the JVM computes one from the class shape. Adding or
 * removing fields makes previously serialized instances fail to read back.
 */
public class ConfigRespBean implements Serializable {

    /**
     * Null until set; check it before reading any config value.
     */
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
     * The three interval values and servertime are Strings, so any timing use must parse them
     * first. petgiftbag is the only int in this class.
     */
    public static class DataBean implements Serializable {

        /**
         * Null until set; check it before calling any slot getter.
         */
        private AdvBean adv;
        /**
         * Null until set. Integer.parseInt on a null or empty value throws NumberFormatException,
         * so callers need a fallback value.
         */
        private String cointimedintervaltime;
        private String magicboxintervaltime;
        private int petgiftbag;
        /**
         * Kept as text; its format is not fixed here.
         */
        private String servertime;
        private String showtaiintervaltime;

        public AdvBean getAdv() {
            return adv;
        }

        public String getCointimedintervaltime() {
            return cointimedintervaltime;
        }

        public String getMagicboxintervaltime() {
            return magicboxintervaltime;
        }

        public int getPetgiftbag() {
            return petgiftbag;
        }

        public String getServertime() {
            return servertime;
        }

        public String getShowtaiintervaltime() {
            return showtaiintervaltime;
        }

        public void setAdv(AdvBean adv) {
            this.adv = adv;
        }

        public void setCointimedintervaltime(String cointimedintervaltime) {
            this.cointimedintervaltime = cointimedintervaltime;
        }

        public void setMagicboxintervaltime(String magicboxintervaltime) {
            this.magicboxintervaltime = magicboxintervaltime;
        }

        public void setPetgiftbag(int petgiftbag) {
            this.petgiftbag = petgiftbag;
        }

        public void setServertime(String servertime) {
            this.servertime = servertime;
        }

        public void setShowtaiintervaltime(String showtaiintervaltime) {
            this.showtaiintervaltime = showtaiintervaltime;
        }

        /**
         * Holds nine ad settings, one per slot, all of the same AdBean type. Any slot stays null
         * if it was never set.
         */
        public static class AdvBean implements Serializable {

            private AdBean checkin;
            private AdBean lotteydouble;
            private AdBean luckyagain;
            private AdBean magickey;
            private AdBean openpet;
            private AdBean setwp;
            private AdBean showplat;
            private AdBean splash;
            private AdBean timebox;

            public AdBean getCheckin() {
                return checkin;
            }

            public AdBean getLotteydouble() {
                return lotteydouble;
            }

            public AdBean getLuckyagain() {
                return luckyagain;
            }

            public AdBean getMagickey() {
                return magickey;
            }

            public AdBean getOpenpet() {
                return openpet;
            }

            public AdBean getSetwp() {
                return setwp;
            }

            public AdBean getShowplat() {
                return showplat;
            }

            public AdBean getSplash() {
                return splash;
            }

            public AdBean getTimebox() {
                return timebox;
            }

            public void setCheckin(AdBean checkin) {
                this.checkin = checkin;
            }

            public void setLotteydouble(AdBean lotteydouble) {
                this.lotteydouble = lotteydouble;
            }

            public void setLuckyagain(AdBean luckyagain) {
                this.luckyagain = luckyagain;
            }

            public void setMagickey(AdBean magickey) {
                this.magickey = magickey;
            }

            public void setOpenpet(AdBean openpet) {
                this.openpet = openpet;
            }

            public void setSetwp(AdBean setwp) {
                this.setwp = setwp;
            }

            public void setShowplat(AdBean showplat) {
                this.showplat = showplat;
            }

            public void setSplash(AdBean splash) {
                this.splash = splash;
            }

            public void setTimebox(AdBean timebox) {
                this.timebox = timebox;
            }

            /**
             * One slot's setting: canshow and prshow are ints and cp is a String.
             */
            public static class AdBean implements Serializable {

                /**
                 * Plain ints that default to 0; nothing here limits them to any range.
                 */
                private int canshow;
                private String cp;
                private int prshow;

                public int getCanshow() {
                    return canshow;
                }

                public String getCp() {
                    return cp;
                }

                public int getPrshow() {
                    return prshow;
                }

                public void setCanshow(int canshow) {
                    this.canshow = canshow;
                }

                public void setCp(String cp) {
                    this.cp = cp;
                }

                public void setPrshow(int prshow) {
                    this.prshow = prshow;
                }
            }
        }
    }
}

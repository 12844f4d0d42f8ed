/*
 * Holds a settings response as a tree of plain beans: a status code, an error message, three more
 * top-level values and an `adv` block with one entry per named slot. Field names match the JSON
 * keys, except the two whose keys start with a digit, which are mapped through Gson's
 * `@SerializedName`. Each getter returns the stored value unchanged, so a key missing from the
 * input leaves 0, false or null. Every class in the tree implements Serializable, so the whole
 * response can be Java-serialized as one object.
 */
package com.common.commonutils.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PetSettingsRespBean implements Serializable {
    /**
     * Stays 0 when the key is absent, so a missing value can't be told apart from a sent 0.
     */
    private int statuscode;
    private String errmsg;
    /**
     * Null when the response has no `adv` object; every slot read goes through this reference, so
     * callers need a null check first.
     */
    private AdvBean adv;
    private String approve;
    /**
     * Both flags default to false when their keys are absent.
     */
    private boolean wplink;
    private boolean showjingxuan;

    public AdvBean getAdv() {
        return adv;
    }

    public String getApprove() {
        return approve;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public boolean isShowjingxuan() {
        return showjingxuan;
    }

    public boolean isWplink() {
        return wplink;
    }

    public void setAdv(AdvBean adv) {
        this.adv = adv;
    }

    public void setApprove(String approve) {
        this.approve = approve;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setShowjingxuan(boolean showjingxuan) {
        this.showjingxuan = showjingxuan;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setWplink(boolean wplink) {
        this.wplink = wplink;
    }

    /**
     * Each slot is an independent nullable field, so one missing slot does not affect the others;
     * read each getter with its own null check.
     */
    public static class AdvBean implements Serializable {
        private AdvItemBean banner;
        private AdvItemBean broke_award;
        private AdvItemBean firework_award;
        /**
         * This is the only slot typed as InteractRewardBean, whose `prshow` is a float; a
         * fractional `prshow` parses here, while for every AdvItemBean slot an int field makes
         * Gson fail on a value such as 0.5.
         */
        private InteractRewardBean interact_award;
        private AdvItemBean interact_detail;
        private AdvItemBean launch_screen;
        private AdvItemBean pic_award;
        private AdvItemBean pic_detail;
        private AdvItemBean pic_download;
        private AdvItemBean search_native;
        private AdvItemBean small_native;
        private AdvItemBean trans_award;
        private AdvItemBean video_award;
        private AdvItemBean video_detail;
        private AdvItemBean video_download;
        /**
         * A Java identifier can't begin with a digit, so the key "3d_detail" is bound to this
         * differently named field through the annotation; renaming the field is harmless, but
         * changing the annotation string breaks the mapping.
         */
        @SerializedName("3d_detail")
        private AdvItemBean _$3d_detail;
        /**
         * Same mapping as above, for the key "3d_award".
         */
        @SerializedName("3d_award")
        private AdvItemBean _$3d_award;

        public AdvItemBean getBanner() {
            return banner;
        }

        public AdvItemBean getBroke_award() {
            return broke_award;
        }

        public AdvItemBean getFirework_award() {
            return firework_award;
        }

        public InteractRewardBean getInteract_award() {
            return interact_award;
        }

        public AdvItemBean getInteract_detail() {
            return interact_detail;
        }

        public AdvItemBean getLaunch_screen() {
            return launch_screen;
        }

        public AdvItemBean getPic_award() {
            return pic_award;
        }

        public AdvItemBean getPic_detail() {
            return pic_detail;
        }

        public AdvItemBean getPic_download() {
            return pic_download;
        }

        public AdvItemBean getSearch_native() {
            return search_native;
        }

        public AdvItemBean getSmall_native() {
            return small_native;
        }

        public AdvItemBean getTrans_award() {
            return trans_award;
        }

        public AdvItemBean getVideo_award() {
            return video_award;
        }

        public AdvItemBean getVideo_detail() {
            return video_detail;
        }

        public AdvItemBean getVideo_download() {
            return video_download;
        }

        /**
         * The getter and setter names follow the Java field name, not the JSON key.
         */
        public AdvItemBean get_$3d_award() {
            return _$3d_award;
        }

        public AdvItemBean get_$3d_detail() {
            return _$3d_detail;
        }

        public void setBanner(AdvItemBean banner) {
            this.banner = banner;
        }

        public void setBroke_award(AdvItemBean broke_award) {
            this.broke_award = broke_award;
        }

        public void setFirework_award(AdvItemBean firework_award) {
            this.firework_award = firework_award;
        }

        public void setInteract_award(InteractRewardBean interact_award) {
            this.interact_award = interact_award;
        }

        public void setInteract_detail(AdvItemBean interact_detail) {
            this.interact_detail = interact_detail;
        }

        public void setLaunch_screen(AdvItemBean launch_screen) {
            this.launch_screen = launch_screen;
        }

        public void setPic_award(AdvItemBean pic_award) {
            this.pic_award = pic_award;
        }

        public void setPic_detail(AdvItemBean pic_detail) {
            this.pic_detail = pic_detail;
        }

        public void setPic_download(AdvItemBean pic_download) {
            this.pic_download = pic_download;
        }

        public void setSearch_native(AdvItemBean search_native) {
            this.search_native = search_native;
        }

        public void setSmall_native(AdvItemBean small_native) {
            this.small_native = small_native;
        }

        public void setTrans_award(AdvItemBean trans_award) {
            this.trans_award = trans_award;
        }

        public void setVideo_award(AdvItemBean video_award) {
            this.video_award = video_award;
        }

        public void setVideo_detail(AdvItemBean video_detail) {
            this.video_detail = video_detail;
        }

        public void setVideo_download(AdvItemBean video_download) {
            this.video_download = video_download;
        }

        public void set_$3d_award(AdvItemBean _$3d_award) {
            this._$3d_award = _$3d_award;
        }

        public void set_$3d_detail(AdvItemBean _$3d_detail) {
            this._$3d_detail = _$3d_detail;
        }

        /**
         * Shared shape for every slot except `interact_award`: two ints and one string, each left
         * at 0 or null when its key is absent.
         */
        public static class AdvItemBean implements Serializable {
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

        /**
         * Same three keys as AdvItemBean, but `prshow` is a float, so a value such as 0.75 is kept
         * exactly and not rejected.
         */
        public static class InteractRewardBean implements Serializable {
            private int canshow;
            private String cp;
            private float prshow;

            public int getCanshow() {
                return canshow;
            }

            public String getCp() {
                return cp;
            }

            public float getPrshow() {
                return prshow;
            }

            public void setCanshow(int canshow) {
                this.canshow = canshow;
            }

            public void setCp(String cp) {
                this.cp = cp;
            }

            public void setPrshow(float prshow) {
                this.prshow = prshow;
            }
        }
    }
}

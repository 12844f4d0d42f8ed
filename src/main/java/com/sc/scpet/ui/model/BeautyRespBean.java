/*
 * Holds a response with a list of topics and a list of wallpaper themes, plus an error message and
 * a status code. A Gson annotation binds the theme list to the JSON key "2". The other fields have
 * no annotation and bind by their own names.
 */
package com.sc.scpet.ui.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BeautyRespBean {

    private String errmsg;
    private int statuscode;
    private List<TopicsBean> topics;

    /**
     * Gson fills this from the key "2", not "wallpaperThemes". Renaming the field leaves the
     * binding intact, but changing the annotation value breaks it.
     */
    @SerializedName("2")
    private List<WallpaperThemeRespBean> wallpaperThemes;

    public String getErrmsg() {
        return errmsg;
    }

    public int getStatuscode() {
        return statuscode;
    }

    public List<TopicsBean> getTopics() {
        return topics;
    }

    public List<WallpaperThemeRespBean> getWallpaperThemes() {
        return wallpaperThemes;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    public void setTopics(List<TopicsBean> topics) {
        this.topics = topics;
    }

    public void setWallpaperThemes(List<WallpaperThemeRespBean> wallpaperThemes) {
        this.wallpaperThemes = wallpaperThemes;
    }

    /**
     * One recommended topic entry. Every field except showfields is a String, defaultnum included,
     * so numeric use needs a parse.
     */
    public static class TopicsBean {

        private String defaultnum;
        private String pk_recommtopic_id;
        private String remark;
        /**
         * Declared as Object, so Gson fills it with whatever JSON type arrives: a map, a list, a
         * string, a Double, a Boolean or null. Callers must check the type before casting.
         */
        private Object showfields;
        private String topicname;
        private String topictype;

        public String getDefaultnum() {
            return defaultnum;
        }

        public String getPk_recommtopic_id() {
            return pk_recommtopic_id;
        }

        public String getRemark() {
            return remark;
        }

        public Object getShowfields() {
            return showfields;
        }

        public String getTopicname() {
            return topicname;
        }

        public String getTopictype() {
            return topictype;
        }

        public void setDefaultnum(String defaultnum) {
            this.defaultnum = defaultnum;
        }

        public void setPk_recommtopic_id(String pk_recommtopic_id) {
            this.pk_recommtopic_id = pk_recommtopic_id;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public void setShowfields(Object showfields) {
            this.showfields = showfields;
        }

        public void setTopicname(String topicname) {
            this.topicname = topicname;
        }

        public void setTopictype(String topictype) {
            this.topictype = topictype;
        }
    }

}

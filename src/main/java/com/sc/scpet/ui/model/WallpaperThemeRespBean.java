package com.sc.scpet.ui.model;

import java.io.Serializable;

/**
 * One wallpaper: a picture (pk_pic_id) or a video (pk_video_id). topicId and topicName are set by
 * the screens, not sent by the server.
 */
public class WallpaperThemeRespBean implements Serializable {

    private String pk_pic_id;
    private String pk_video_id;
    private String pk_3d_id;
    private String pk_interact_id;
    private String name;
    private String author;
    private String url;
    private String smallpicurl;
    private String playtimes;
    private String favnum;
    private String tag;
    private String topicId;
    private String topicName;

    public String getPk_pic_id() {
        return pk_pic_id;
    }

    public void setPk_pic_id(String pk_pic_id) {
        this.pk_pic_id = pk_pic_id;
    }

    public String getPk_video_id() {
        return pk_video_id;
    }

    public void setPk_video_id(String pk_video_id) {
        this.pk_video_id = pk_video_id;
    }

    public String getPk_3d_id() {
        return pk_3d_id;
    }

    public void setPk_3d_id(String pk_3d_id) {
        this.pk_3d_id = pk_3d_id;
    }

    public String getPk_interact_id() {
        return pk_interact_id;
    }

    public void setPk_interact_id(String pk_interact_id) {
        this.pk_interact_id = pk_interact_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getSmallpicurl() {
        return smallpicurl;
    }

    public void setSmallpicurl(String smallpicurl) {
        this.smallpicurl = smallpicurl;
    }

    public String getPlaytimes() {
        return playtimes;
    }

    public void setPlaytimes(String playtimes) {
        this.playtimes = playtimes;
    }

    public String getFavnum() {
        return favnum;
    }

    public void setFavnum(String favnum) {
        this.favnum = favnum;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getTopicId() {
        return topicId;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }
}

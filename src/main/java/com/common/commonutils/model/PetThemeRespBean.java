/*
 * Carries one theme item's ids, names, URLs, counters and flags, and travels in two ways: Java
 * serialization, which covers every non-static field automatically, and Android Parcel, which
 * covers only what `writeToParcel` writes. The Parcel constructor and `writeToParcel` form a
 * matched pair. Parcels hold no field names, so each value is recovered only by its position.
 * `CREATOR` calls the Parcel constructor to rebuild instances. Apart from that pair, the class is
 * plain getters and setters with no validation.
 */
package com.common.commonutils.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Theme item passed between components as a Parcelable (or Serializable, as lists in intent extras). With the no-arg constructor, the five
 * fields initialised to "" start empty and every other String starts as null. After unparcelling,
 * each field holds whatever was written, including null.
 */
public class PetThemeRespBean implements Parcelable, Serializable {
    private String pk_pic_id = "";//图片ID
    private String pk_video_id = "";//视频ID
    private String pk_3d_id = "";//3d ID
    private String pk_interact_id = "";//交互 ID
    private String avatar = "";//用户头像
    /**
     * Starts at 0 with the no-arg constructor; only the int constructor or `setItemType` changes
     * it.
     */
    private int itemType = 0;

    /**
     * Reads the 27 values in exactly the order `writeToParcel` wrote them: 22 strings, two ints, a
     * string, an int, a string. If one line moves or is dropped, every later value shifts, and a
     * string read where an int was written gives wrong data. Field initialisers run before this
     * body, so a null that was written replaces the "" default.
     */
    protected PetThemeRespBean(Parcel in) {
        pk_pic_id = in.readString();
        pk_video_id = in.readString();
        pk_3d_id = in.readString();
        pk_interact_id = in.readString();
        type = in.readString();
        name = in.readString();
        picname = in.readString();
        url = in.readString();
        smallpicurl = in.readString();
        piclength = in.readString();
        playtimes = in.readString();
        favnum = in.readString();
        videolength = in.readString();
        videoname = in.readString();
        author = in.readString();
        tag = in.readString();
        avatar = in.readString();
        topicName = in.readString();
        topicId = in.readString();
        layercfg = in.readString();
        layercount = in.readString();
        uploadtime = in.readString();
        needvip = in.readInt();
        pos = in.readInt();
        hasaudit = in.readString();
        itemType = in.readInt();
        fk_user_id = in.readString();
    }

    /**
     * Android finds the rebuild factory through this public static field named `CREATOR`. Being
     * static, it is not part of Java serialization.
     */
    public static final Creator<PetThemeRespBean> CREATOR = new Creator<PetThemeRespBean>() {
        @Override
        public PetThemeRespBean createFromParcel(Parcel in) {
            return new PetThemeRespBean(in);
        }

        @Override
        public PetThemeRespBean[] newArray(int size) {
            // Returns an array of `size` null slots; the Parcel machinery fills them.
            return new PetThemeRespBean[size];
        }
    };

    public String getAuthor() {
        return author;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getFavnum() {
        return favnum;
    }

    public String getFk_user_id() {
        return fk_user_id;
    }

    public String getHasaudit() {
        return hasaudit;
    }

    public int getItemType() {
        return itemType;
    }

    public String getLayercfg() {
        return layercfg;
    }

    public String getLayercount() {
        return layercount;
    }

    public String getName() {
        return name;
    }

    public int getNeedvip() {
        return needvip;
    }

    public String getPiclength() {
        return piclength;
    }

    public String getPicname() {
        return picname;
    }

    public String getPk_3d_id() {
        return pk_3d_id;
    }

    public String getPk_interact_id() {
        return pk_interact_id;
    }

    public String getPk_pic_id() {
        return pk_pic_id;
    }

    public String getPk_video_id() {
        return pk_video_id;
    }

    public String getPlaytimes() {
        return playtimes;
    }

    public int getPos() {
        return pos;
    }

    public String getSmallpicurl() {
        return smallpicurl;
    }

    public String getTag() {
        return tag;
    }

    public String getTopicId() {
        return topicId;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
    }

    public String getUploadtime() {
        return uploadtime;
    }

    public String getUrl() {
        return url;
    }

    public String getVideolength() {
        return videolength;
    }

    public String getVideoname() {
        return videoname;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setFavnum(String favnum) {
        this.favnum = favnum;
    }

    public void setFk_user_id(String fk_user_id) {
        this.fk_user_id = fk_user_id;
    }

    public void setHasaudit(String hasaudit) {
        this.hasaudit = hasaudit;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public void setLayercfg(String layercfg) {
        this.layercfg = layercfg;
    }

    public void setLayercount(String layercount) {
        this.layercount = layercount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedvip(int needvip) {
        this.needvip = needvip;
    }

    public void setPiclength(String piclength) {
        this.piclength = piclength;
    }

    public void setPicname(String picname) {
        this.picname = picname;
    }

    public void setPk_3d_id(String pk_3d_id) {
        this.pk_3d_id = pk_3d_id;
    }

    public void setPk_interact_id(String pk_interact_id) {
        this.pk_interact_id = pk_interact_id;
    }

    public void setPk_pic_id(String pk_pic_id) {
        this.pk_pic_id = pk_pic_id;
    }

    public void setPk_video_id(String pk_video_id) {
        this.pk_video_id = pk_video_id;
    }

    public void setPlaytimes(String playtimes) {
        this.playtimes = playtimes;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setSmallpicurl(String smallpicurl) {
        this.smallpicurl = smallpicurl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopicId(String topicId) {
        this.topicId = topicId;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUploadtime(String uploadtime) {
        this.uploadtime = uploadtime;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setVideolength(String videolength) {
        this.videolength = videolength;
    }

    public void setVideoname(String videoname) {
        this.videoname = videoname;
    }

    /**
     * Leaves every field at its declared default: `itemType` is 0 and `needvip` and `pos` are 0
     * too.
     */
    public PetThemeRespBean() {

    }

    /**
     * Sets only `itemType`; every other field starts as it does with the no-arg constructor.
     */
    public PetThemeRespBean(int itemType) {
        this.itemType = itemType;
    }

    @Override
    public int describeContents() {
        // Returns 0 because every parcelled field is a String or an int, with no file descriptors
        // that would call for a flag.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(pk_pic_id);
        parcel.writeString(pk_video_id);
        parcel.writeString(pk_3d_id);
        parcel.writeString(pk_interact_id);
        parcel.writeString(type);
        parcel.writeString(name);
        parcel.writeString(picname);
        parcel.writeString(url);
        parcel.writeString(smallpicurl);
        parcel.writeString(piclength);
        parcel.writeString(playtimes);
        parcel.writeString(favnum);
        parcel.writeString(videolength);
        parcel.writeString(videoname);
        parcel.writeString(author);
        parcel.writeString(tag);
        parcel.writeString(avatar);
        parcel.writeString(topicName);
        parcel.writeString(topicId);
        parcel.writeString(layercfg);
        parcel.writeString(layercount);
        parcel.writeString(uploadtime);
        // Written as ints between strings; the constructor reads them back with `readInt` at this
        // same point.
        parcel.writeInt(needvip);
        parcel.writeInt(pos);
        parcel.writeString(hasaudit);
        // `itemType` goes near the end, after `hasaudit`, even though it is declared near the top;
        // order here counts, not declaration order.
        parcel.writeInt(itemType);
        parcel.writeString(fk_user_id);
    }

    /**
     * These fields have no initialisers, so each starts as null or 0 with either public
     * constructor.
     */
    private String type;
    private String name;
    private String picname;
    private String url;
    private String smallpicurl;
    private String piclength;
    private String playtimes;
    private String favnum;
    private String videolength;
    private String videoname;
    private String author;
    private String tag;
    private String topicName;
    private String topicId;
    private String layercfg;
    private String layercount;
    private String uploadtime;
    /**
     * Parcelled with `writeInt`/`readInt`, unlike the other fields in this block, which are
     * strings.
     */
    private int needvip;
    private int pos;
    private String hasaudit;
    private String fk_user_id;
}

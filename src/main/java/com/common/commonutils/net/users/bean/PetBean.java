/*
 * Serializable data holder for one pet record: private fields with plain getter and setter pairs,
 * with no validation, no other logic and only the implicit no-argument constructor. Unset fields
 * keep Java defaults: null for strings, 0 for numbers and false for the boolean.
 * UsersInfo.DataBean holds an instance in its signuppet field, so this class has to stay
 * Serializable along with UsersInfo.
 */
package com.common.commonutils.net.users.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime derives one from the class shape. Adding,
 * removing or retyping a field changes it, and bytes written under the earlier shape then fail to
 * deserialize with InvalidClassException. Without the interface, serializing a UsersInfo whose
 * DataBean holds a non-null signuppet would throw NotSerializableException.
 */
public class PetBean implements Serializable {

    /**
     * Kept as a String, so identifiers must be compared with equals rather than ==.
     */
    private String petid;
    private String author;
    private int own;
    private String petname;
    private String picurl;
    private String advaction;
    private String ownadvaction;
    /**
     * sellcoin, needrmb and needpatch hold their values as text, unlike the int needcoin; callers
     * that calculate with them must parse the text and handle null or non-numeric content
     * themselves.
     */
    private String sellcoin;
    private String soundurl;
    private int paytype;
    private String needrmb;
    private int needcoin;
    private String resurl;
    private String gifurl;
    private String patchurl;
    private String needpatch;
    /**
     * A long, unlike the int fields around it, so values above 2,147,483,647 fit without overflow;
     * it is 0 until set.
     */
    private long lasttime;
    private int prank;
    private int isrepeat;
    private String wallpaper;
    private int isfav;
    private int pos;
    private int topicPos;
    private int tryon;

    /**
     * favnum and praisenum are Strings, so whatever text is assigned is stored unchanged, and any
     * numeric use needs parsing by the caller.
     */
    private String favnum;
    private String praisenum;
    private String smallpicurl;
    private String expiredtime;
    private String vvip;
    private String tag;

    /**
     * The only boolean field; its accessor pair is isSel() and setSel(boolean), and it starts
     * false.
     */
    private boolean isSel;

    public String getAdvaction() {
        return advaction;
    }

    public String getAuthor() {
        return author;
    }

    public String getExpiredtime() {
        return expiredtime;
    }

    public String getFavnum() {
        return favnum;
    }

    public String getGifurl() {
        return gifurl;
    }

    public int getIsfav() {
        return isfav;
    }

    public int getIsrepeat() {
        return isrepeat;
    }

    public long getLasttime() {
        return lasttime;
    }

    public int getNeedcoin() {
        return needcoin;
    }

    public String getNeedpatch() {
        return needpatch;
    }

    public String getNeedrmb() {
        return needrmb;
    }

    public int getOwn() {
        return own;
    }

    public String getOwnadvaction() {
        return ownadvaction;
    }

    public String getPatchurl() {
        return patchurl;
    }

    public int getPaytype() {
        return paytype;
    }

    public String getPetid() {
        return petid;
    }

    public String getPetname() {
        return petname;
    }

    public String getPicurl() {
        return picurl;
    }

    public int getPos() {
        return pos;
    }

    public String getPraisenum() {
        return praisenum;
    }

    public int getPrank() {
        return prank;
    }

    public String getResurl() {
        return resurl;
    }

    public String getSellcoin() {
        return sellcoin;
    }

    public String getSmallpicurl() {
        return smallpicurl;
    }

    public String getSoundurl() {
        return soundurl;
    }

    public String getTag() {
        return tag;
    }

    public int getTopicPos() {
        return topicPos;
    }

    public int getTryon() {
        return tryon;
    }

    public String getVvip() {
        return vvip;
    }

    public String getWallpaper() {
        return wallpaper;
    }

    /**
     * The getter shares the field's name, which Java allows because methods and fields live in
     * separate namespaces.
     */
    public boolean isSel() {
        return isSel;
    }

    public void setAdvaction(String advaction) {
        this.advaction = advaction;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setExpiredtime(String expiredtime) {
        this.expiredtime = expiredtime;
    }

    public void setFavnum(String favnum) {
        this.favnum = favnum;
    }

    public void setGifurl(String gifurl) {
        this.gifurl = gifurl;
    }

    public void setIsfav(int isfav) {
        this.isfav = isfav;
    }

    public void setIsrepeat(int isrepeat) {
        this.isrepeat = isrepeat;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }

    public void setNeedcoin(int needcoin) {
        this.needcoin = needcoin;
    }

    public void setNeedpatch(String needpatch) {
        this.needpatch = needpatch;
    }

    public void setNeedrmb(String needrmb) {
        this.needrmb = needrmb;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public void setOwnadvaction(String ownadvaction) {
        this.ownadvaction = ownadvaction;
    }

    public void setPatchurl(String patchurl) {
        this.patchurl = patchurl;
    }

    public void setPaytype(int paytype) {
        this.paytype = paytype;
    }

    public void setPetid(String petid) {
        this.petid = petid;
    }

    public void setPetname(String petname) {
        this.petname = petname;
    }

    public void setPicurl(String picurl) {
        this.picurl = picurl;
    }

    public void setPos(int pos) {
        this.pos = pos;
    }

    public void setPraisenum(String praisenum) {
        this.praisenum = praisenum;
    }

    public void setPrank(int prank) {
        this.prank = prank;
    }

    public void setResurl(String resurl) {
        this.resurl = resurl;
    }

    /**
     * The parameter is named sel, not isSel, so the field can be assigned without this.
     */
    public void setSel(boolean sel) {
        isSel = sel;
    }

    public void setSellcoin(String sellcoin) {
        this.sellcoin = sellcoin;
    }

    public void setSmallpicurl(String smallpicurl) {
        this.smallpicurl = smallpicurl;
    }

    public void setSoundurl(String soundurl) {
        this.soundurl = soundurl;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setTopicPos(int topicPos) {
        this.topicPos = topicPos;
    }

    public void setTryon(int tryon) {
        this.tryon = tryon;
    }

    public void setVvip(String vvip) {
        this.vvip = vvip;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }
}

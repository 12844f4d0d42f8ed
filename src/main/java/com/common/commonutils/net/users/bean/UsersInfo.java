/*
 * Serializable holder for a response that carries a status code, an error message, a nested
 * DataBean and a login string. DataBean groups the user values and links to a PetBean through
 * signuppet. The is_first flag can be read only once through isFirst(), and localTag is an extra
 * int touched only by its own getter and setter.
 */
package com.common.commonutils.net.users.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UsersInfo implements Serializable {

    private int statuscode;
    private String errmsg;

    private DataBean data;
    /**
     * Gson's SerializedName binds this field to the JSON key "login"; the key stays the same after
     * a field rename only while this annotation remains.
     */
    @SerializedName("login")
    private String login;

    public DataBean getData() {
        return data;
    }

    public String getErrmsg() {
        return errmsg;
    }

    public String getLogin() {
        return login;
    }

    public int getStatuscode() {
        return statuscode;
    }

    /**
     * No setter exists, and the default of 0 makes isFirst() return false. Only the value 1 counts
     * as first, and both isFirst() and notFirst() write 2.
     */
    private int is_first;

    /**
     * Returns whether the first-login flag is set, and clears it.
     */
    public boolean isFirst(){
        // Reads before overwriting: with is_first == 1 the first call returns true and every later
        // call returns false. Because the field is serialized, the consumed state travels with a
        // serialized copy.
        boolean re = is_first == 1;
        is_first = 2;
        return re;
    }
    public void notFirst(){
        is_first = 2;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setErrmsg(String errmsg) {
        this.errmsg = errmsg;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setStatuscode(int statuscode) {
        this.statuscode = statuscode;
    }

    /**
     * Static nested, so instances hold no reference to an enclosing UsersInfo and can be created
     * or deserialized on their own.
     */
    public static class DataBean implements Serializable {
        private int signupcoin;
        private int logincount;
        private long userid;                        // 用户对应唯一id
        private String headimg;
        private String nickname;
        private String vip;
        private String sessionkey;
        private String vipExpiredTime;

        private String coin;
        private PetBean signuppet;

        public int getSignupcoin() {
            return signupcoin;
        }

        public long getUserid() {
            return userid;
        }

        public int getLogincount() {
            return logincount;
        }

        public String getHeadimg() {
            return headimg;
        }

        public String getNickname() {
            return nickname;
        }

        public String getVip() {
            return vip;
        }

        public String getSessionkey() {
            return sessionkey;
        }

        public String getVipExpiredTime() {
            return vipExpiredTime;
        }

        public PetBean getSignuppet() {
            return signuppet;
        }

        public String getCoin() {
            return coin;
        }

        public void setCoin(String coin) {
            this.coin = coin;
        }

        public void setHeadimg(String headimg) {
            this.headimg = headimg;
        }

        public void setLogincount(int logincount) {
            this.logincount = logincount;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public void setSessionkey(String sessionkey) {
            this.sessionkey = sessionkey;
        }

        public void setSignupcoin(int signupcoin) {
            this.signupcoin = signupcoin;
        }

        public void setSignuppet(PetBean signuppet) {
            this.signuppet = signuppet;
        }

        public void setUserid(long userid) {
            this.userid = userid;
        }

        public void setVip(String vip) {
            this.vip = vip;
        }

        public void setVipExpiredTime(String vipExpiredTime) {
            this.vipExpiredTime = vipExpiredTime;
        }
    }


    private int localTag;

    public void setLocalTag(int localTag) {
        this.localTag = localTag;
    }

    public int getLocalTag() {
        return localTag;
    }
}

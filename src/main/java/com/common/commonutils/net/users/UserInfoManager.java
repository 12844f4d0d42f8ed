/*
 * Process-wide singleton that forwards every user-session call to an IUsersService. It also has
 * static shortcuts that read or write fields of the current user's data bean. The service is first
 * looked up through ARouter when the instance is created and can be replaced with setService. The
 * static getters call getData() without a null check, so they rely on the service holding user
 * info with a data bean, as UserService sets up in init and removeUserInfo.
 */
package com.common.commonutils.net.users;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.common.commonutils.net.users.bean.UsersInfo;
import com.common.commonutils.utils.StringUtils;

/**
 * <p>
 * 描述：用户信息管理器
 * </p>
 */

public class UserInfoManager {

    private IUsersService service;

    public static String getCoin2() {
        return StringUtils.isEmptyStr(getInstance().getUserInfo().getData().getCoin());
    }

    public static String getHeadImg() {
        return getInstance().getUserInfo().getData().getHeadimg();
    }

    public static UserInfoManager getInstance() {
        return UserInfoManagerHolder.instance;
    }

    public static String getNickname() {
        return getInstance().getUserInfo().getData().getNickname();
    }

    public static String getSessionKey() {
        return getInstance().getUserInfo().getData().getSessionkey();
    }

    /**
     * Returns 0 for visitors and for any user who is not logged in.
     */
    public static long getUserId() {
        if (!getInstance().isLogined()) {
            return 0;
        }
        return getInstance().getUserInfo().getData().getUserid();
    }

    public static String getVip2() {
        if (!getInstance().isLogined()) {
            return "0";
        }
        // Logged-in users with an empty vip field also read as "0".
        return !TextUtils.isEmpty(getInstance().getUserInfo().getData().getVip()) ? getInstance().getUserInfo().getData().getVip() : "0";
    }

    public static String getVipExpiredTime2() {
        return StringUtils.isEmptyStr(getInstance().getUserInfo().getData().getVipExpiredTime());
    }

    public static void setCoin2(String coin) {
        getInstance().getUserInfo().getData().setCoin(coin);
        // Unlike setVip2 and setVipExpiredTime2, this also persists the change through
        // saveUserInfo.
        getInstance().saveUserInfo(getInstance().getUserInfo());
    }

    public static void setVip2(String vip) {
        getInstance().getUserInfo().getData().setVip(vip);
    }

    public static void setVipExpiredTime2(String time) {
        getInstance().getUserInfo().getData().setVipExpiredTime(time);
    }

    private UserInfoManager() {
        // Construction fails with a RuntimeException if ARouter finds no IUsersService, so that
        // lookup must succeed even before UserInfoInitializer can call setService.
        service = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(IUsersService.class);
        if (service==null){
            throw new RuntimeException("need user module");
        }
    }


    public void addUserObserver(UserInfoObserver observer) {
        service.addUserObserver(observer);
    }

    @NonNull
    public UsersInfo getUserInfo() {
        return service.getUserInfo();
    }

    public boolean isLogined() {
        return service.isLogined();
    }

    public boolean isVisitor() {
        return service.isVisitor();
    }

    public void logout(String msg, boolean isNeedBroadcast) {
        service.logout(msg, isNeedBroadcast);
    }

    public void removeAllUserObserver() {
        service.removeAllUserObserver();
    }

    public void removeUserInfo() {
        service.removeUserInfo();
    }

    public void removeUserObserver(UserInfoObserver observer) {
        service.removeUserObserver(observer);
    }

    public boolean saveUserInfo(UsersInfo data) {
        return service.saveUserInfo(data);
    }

    public void setService(IUsersService service) {
        this.service = service;
    }

    public void setVisitorLocal() {
        service.setVisitorLocal();
    }

    public void toLogin() {
        service.toLogin();
    }

    /**
     * Holder idiom: the class loader creates the instance lazily, and only once, on the first
     * getInstance call.
     */
    private static class UserInfoManagerHolder {
        static UserInfoManager instance = new UserInfoManager();
    }
}

/*
 * ARouter-registered user session that keeps the current UsersInfo in memory, mirrors it to
 * UserInfoStore, and notifies observers. A localTag of 0 means logged in and a negative tag means
 * visitor, so a tag above zero counts as neither. init must run first, because the state queries
 * read userInfo. Saving, logging out and resetting to a visitor each swap in a new object, and
 * only saves that end logged in notify observers.
 */
package com.common.commonutils.net.users;

import android.content.Context;

import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.common.commonutils.net.HttpManager;
import com.common.commonutils.net.Navigator;
import com.common.commonutils.net.users.bean.UsersInfo;
import com.common.commonutils.utils.LogUtils;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * <p>
 * 描述：用户信息模块
 * </p>
 */

@Route(path = "/user/service")
public class UserService implements IUsersService {
    private static final int VISITOR_TAG = -1;
    /**
     * A copy-on-write list lets observers add or remove themselves while a notification loop is
     * iterating.
     */
    private List<UserInfoObserver> observers = new CopyOnWriteArrayList<>();
    private UsersInfo userInfo;

    private void notifyInfoChanged() {
        for (UserInfoObserver observer : observers) {
            observer.onInfoChanged();
        }
    }

    private void notifyLoginFromVisitor() {
        for (UserInfoObserver observer : observers) {
            observer.onLoginFromVisitor();
        }
    }

    private void notifyLogout(boolean isNeedReport) {
        for (UserInfoObserver observer : observers) {
            observer.onLogout(isNeedReport);
        }
    }

    @Override
    public void addUserObserver(@Nullable UserInfoObserver observer) {
        if (observer != null && !observers.contains(observer)) {
            observers.add(observer);
        }
    }

    @Override
    public UsersInfo getUserInfo() {
        return userInfo;
    }

    @Override
    public void init(Context context) {
        userInfo = UserInfoStore.loadUserInfo();
        if (userInfo == null) {
            userInfo = new UsersInfo();
            userInfo.setData(new UsersInfo.DataBean());
            userInfo.getData().setNickname("游客");
            userInfo.setLogin("");
            // A first launch without saved data starts as a visitor with a default nickname.
            userInfo.setLocalTag(VISITOR_TAG);
        } else {
            userInfo.notFirst();
        }
    }

    @Override
    public boolean isLogined() {
        return userInfo.getLocalTag() == 0;
    }

    @Override
    public boolean isVisitor() {
        return userInfo.getLocalTag() < 0;
    }

    @Override
    public void logout(String message, boolean isNeedReport) {
        // A visitor has no session to end, so nothing happens and no navigation occurs.
        if (UserInfoManager.getInstance().isVisitor()) return;
        try {
            HttpManager.getInstance().getCookieJar().clearCookies();
            removeUserInfo();
            notifyLogout(isNeedReport);
        } catch (Exception e) {
            LogUtils.logThrowable(e);
        } finally {
             // Runs even when clearing or notifying throws, so a non-visitor logout always returns
             // to the main screen.
             Navigator.navigateToMain();
        }
    }

    @Override
    public void removeAllUserObserver() {
        observers.clear();
    }

    @Override
    public void removeUserInfo() {
        UserInfoStore.clearUserInfo();
        // Like the visitor built in init, with a data bean so the UserInfoManager getters work.
        userInfo = new UsersInfo();
        userInfo.setData(new UsersInfo.DataBean());
        userInfo.setLogin("");
        userInfo.setLocalTag(VISITOR_TAG);
    }

    @Override
    public void removeUserObserver(@Nullable UserInfoObserver observer) {
        if (observer != null && observers.contains(observer)) {
            observers.remove(observer);
        }
    }

    @Override
    public boolean saveUserInfo(UsersInfo data) {
        // Captured before the swap. For example, a visitor with tag -1 saving data with tag 0
        // triggers onLoginFromVisitor, while a later save with tag 0 triggers onInfoChanged.
        boolean wasVisitor = isVisitor();
        if (UserInfoStore.saveUserInfo(data)) {
            // Memory changes only after the write succeeds, so a failed commit leaves the old user
            // in place.
            this.userInfo = data;
            if (isLogined()) {
                if (wasVisitor) notifyLoginFromVisitor();
                else notifyInfoChanged();
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setVisitorLocal() {
        UsersInfo visitor = new UsersInfo();
        visitor.setData(new UsersInfo.DataBean());
        visitor.setLogin("");
        visitor.setLocalTag(VISITOR_TAG);
        // The new visitor is not logged in, so this save notifies no observer.
        saveUserInfo(visitor);
    }

    @Override
    public void toLogin() {
        Navigator.navigateToLogin();
    }
}

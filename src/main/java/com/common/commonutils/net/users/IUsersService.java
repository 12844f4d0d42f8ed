/*
 * Contract for the current user session: reading and saving user info, login and visitor state,
 * logout, and observer registration. Extending IProvider lets ARouter locate an implementation by
 * this interface.
 */
package com.common.commonutils.net.users;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.common.commonutils.net.users.bean.UsersInfo;

/**
 * <p>
 * 描述：用户信息
 * </p>
 */

public interface IUsersService extends IProvider {

    void addUserObserver(UserInfoObserver observer);

    UsersInfo getUserInfo();

    boolean isLogined();

    boolean isVisitor();

    void logout(String msg, boolean isNeedBroadcast);

    void removeAllUserObserver();

    void removeUserInfo();

    void removeUserObserver(UserInfoObserver observer);

    boolean saveUserInfo(UsersInfo data);

    void setVisitorLocal();

    void toLogin();
}

/*
 * Callbacks UserService sends on info change, visitor-to-user login, and logout.
 */
package com.common.commonutils.net.users;

public interface UserInfoObserver {

    void onInfoChanged();

    void onLoginFromVisitor();

    void onLogout(boolean needReport);
}

/*
 * Login helpers for features that visitors may not use.
 */
package com.common.commonutils.net.users;

public class LoginHelper {
    /**
     * Returns true when the user is a visitor and login was started, so the caller can stop its
     * action.
     */
    public static boolean redirectToLoginIfVisitor() {
        if (UserInfoManager.getInstance().isVisitor()) {
            UserInfoManager.getInstance().toLogin();
            return true;
        }
        return false;
    }

    public static String getLoginPromptMessage() {
        return "此功能需要登录，是否立即登录使用";
    }

    public interface OnStateChangeListener {
        int STATE_ONE = 1;
        int STATE_THREE = 3;
        int STATE_TWO = 2;

        void onStateChanged(int state);
    }
}

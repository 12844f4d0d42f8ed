/*
 * Persists user info as JSON, and a device token, in a private SharedPreferences file.
 */
package com.common.commonutils.net.users;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.common.commonutils.net.users.bean.UsersInfo;
import com.common.commonutils.utils.AppUtils;
import com.common.commonutils.utils.GsonUtils;

/**
 * <p>
 * 描述：用户信息的本地存储
 * </p>
 */

public class UserInfoStore {
    private static final String DEVICE_TOKEN_KEY = "device_token";
    private static final String USER_INFO_KEY = "user_info";

    private static SharedPreferences getPreferences() {
        return AppUtils.getContext().getSharedPreferences("pet_userinfo.sp", Context.MODE_PRIVATE);
    }

    public static String getDeviceToken() {
        return getPreferences().getString(DEVICE_TOKEN_KEY, "");
    }

    static UsersInfo loadUserInfo() {
        // A missing or empty entry yields null, which UserService.init treats as a new visitor.
        String json = getPreferences().getString(USER_INFO_KEY, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.fromJson(json, UsersInfo.class);
    }
    static void clearUserInfo(){
        // apply writes asynchronously, and the in-memory user in UserService is reset separately.
        getPreferences().edit().remove(USER_INFO_KEY).apply();
    }

    static boolean saveUserInfo(UsersInfo data) {
        String json = GsonUtils.toJson(data);
        // commit writes synchronously and returns whether it succeeded, which
        // UserService.saveUserInfo uses to decide whether to adopt the new data.
        return getPreferences().edit().putString(USER_INFO_KEY, json).commit();
    }

    public static void saveDeviceToken(String token) {
        getPreferences().edit().putString(DEVICE_TOKEN_KEY, token).apply();
    }
}

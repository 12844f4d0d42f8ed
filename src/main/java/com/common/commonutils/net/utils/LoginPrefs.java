/*
 * Static accessors for four values in the private "sp_login" preferences file: login type,
 * username, password and a logged-in flag. Getters fall back to LOGIN_TYPE_DEFAULT or null, and
 * each setter opens its own editor and writes synchronously with commit().
 */
package com.common.commonutils.net.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class LoginPrefs {

	public static final int LOGIN_TYPE_DEFAULT = 0;
	public static final int LOGIN_TYPE_ALTERNATE = 1;

	public static int getLoginType(Context context) {
		return getPrefs(context).getInt("loginType", LOGIN_TYPE_DEFAULT);
	}

	public static String getPassword(Context context) {
		return getPrefs(context).getString("password", null);
	}

	private static SharedPreferences getPrefs(Context context) {
		return context.getSharedPreferences("sp_login", Context.MODE_PRIVATE);
	}

	public static String getUsername(Context context) {
		return getPrefs(context).getString("username", null);
	}

	public static void setLoggedIn(Context context, boolean isLoggedIn) {
		getPrefs(context)
				.edit()
				.putBoolean("isLogin", isLoggedIn)
				.commit();
	}

	public static void setLoginType(Context context, int loginType) {
		getPrefs(context)
				.edit()
				.putInt("loginType", loginType)
				.commit();
	}

	public static void setPassword(Context context, String password) {
		getPrefs(context)
				.edit()
				.putString("password", password)
				.commit();
	}

	/**
	 * Each setter commits separately, so setting username and password takes two disk writes, and
	 * a reader in between sees only the first.
	 */
	public static void setUsername(Context context, String username) {
		getPrefs(context)
				.edit()
				.putString("username", username)
				.commit();
	}
}

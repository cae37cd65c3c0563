/*
 * Reads and writes the token JSON, the user-info JSON and a login-success flag under fixed keys in
 * the PreferenceStore singleton. The string getters default to "" when nothing is stored.
 * clearUserInfo writes "" rather than removing the key, so a cleared value reads the same as one
 * never saved.
 */
package com.dalmenex.kit;

import com.pelrania.myutils.Logger;
import com.dalmenex.network.PreferenceStore;

public class UserPrefs {

	private static final String TOKEN_INFO_KEY = "key_token_info";
	private static final String USER_INFO_KEY = "userInfo";
	private static final String LOGIN_SUCCESS_KEY = "isLoginSuccess";

	public static String getTokenInfo() {
		return PreferenceStore.getInstance().getString(TOKEN_INFO_KEY, "");
	}

	public static void saveTokenInfo(String json) {
		Logger.e("setTokenInfo");
		PreferenceStore.getInstance().put(TOKEN_INFO_KEY, (Object) json);
	}

	public static String getUserInfo() {
		return PreferenceStore.getInstance().getString(USER_INFO_KEY, "");
	}

	public static void saveUserInfo(String json) {
		PreferenceStore.getInstance().put(USER_INFO_KEY, (Object) json);
	}

	public static void clearUserInfo() {
		PreferenceStore.getInstance().put(USER_INFO_KEY, (Object) "");
	}

	public static void setLoginSuccess(boolean isLoginSuccess) {
		PreferenceStore.getInstance().put(LOGIN_SUCCESS_KEY, Boolean.valueOf(isLoginSuccess));
	}

	public static boolean isLoginSuccess() {
		return PreferenceStore.getInstance().getBoolean(LOGIN_SUCCESS_KEY);
	}
}

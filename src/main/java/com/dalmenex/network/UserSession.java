/*
 * Keeps the user session as a lazily created singleton and persists it. The profile and token data
 * are stored through UserPrefs as Gson JSON, and the plain token through PreferenceStore under
 * "token". getUser and getTokenData parse from storage on every call instead of returning the
 * field that saveUser sets. logout clears the remember flag, the token, the profile and the token
 * data.
 */
package com.dalmenex.network;

import com.google.gson.Gson;
import com.dalmenex.kit.UserPrefs;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.bean.UserBean;

import java.util.Map;

/**
 * 用户数据Session中心
 * ---用户登录和保存凭证
 */
public class UserSession {

    public static UserSession getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * The holder class defers creating the instance until getInstance first touches it, and JVM
     * class initialization makes that creation thread-safe.
     */
    public static class SingletonHolder {
        private static UserSession instance = new UserSession();
    }

    private UserSession() {
    }


    private UserBean user;
    private Map<String, String> cache;



    public void saveUser(UserBean user) {
        this.user = user;
        Gson gson = new Gson();
        String userJson = gson.toJson(user);
        UserPrefs.saveUserInfo(userJson);
    }




    public boolean logout() {
        getInstance().setRememberLogin(false);
        getInstance().saveToken("");

        UserPrefs.clearUserInfo();
        getInstance().saveTokenData(null);
        return true;
    }


    public UserBean getUser() {
        String userJson = UserPrefs.getUserInfo();
        if (userJson != null) {
            Gson gson = new Gson();
            return gson.fromJson(userJson, UserBean.class);
        } else {
            return null;
        }
    }

    public void setRememberLogin(boolean remember) {
        UserPrefs.setLoginSuccess(remember);
    }

    /**
     * Reflects only the flag written by setRememberLogin, not whether a token or profile is
     * stored.
     */
    public boolean isLoggedIn() {
        return UserPrefs.isLoginSuccess();
    }



    public void saveToken(String token) {
        PreferenceStore.getInstance().put("token", token);
    }

    public String getToken() {
        // Returns "" when no token has been saved and after logout.
        return (String) PreferenceStore.getInstance().get("token", "");
    }



    public void saveTokenData(TokenDataBean tokenData) {
        Gson gson = new Gson();
        String tokenDataJson = gson.toJson(tokenData);
        UserPrefs.saveTokenInfo(tokenDataJson);
    }

    public TokenDataBean getTokenData() {
        String tokenDataJson = UserPrefs.getTokenInfo();
        if (tokenDataJson != null) {
            Gson gson = new Gson();
            return gson.fromJson(tokenDataJson, TokenDataBean.class);
        } else {
            return null;
        }
    }

}

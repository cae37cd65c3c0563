// Stands in for AlibcLogin of Alibaba's Baichuan trade SDK (not served by any registry). It keeps one local
// Taobao session for the process: showLogin signs it in at once (there is no Taobao account to ask) and reports
// onSuccess with the session's open id and nick; isLogin reflects it; logout ends it and reports onSuccess.
package com.alibaba.baichuan.trade.biz.login;

import java.util.UUID;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private static final String USER_NICK = "taobao_user";

    private String openId;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public synchronized boolean isLogin() {
        return openId != null;
    }

    public void showLogin(AlibcLoginCallback callback) {
        String id;
        synchronized (this) {
            if (openId == null) {
                openId = UUID.randomUUID().toString();
            }
            id = openId;
        }
        callback.onSuccess(0, id, USER_NICK);
    }

    public void logout(AlibcLoginCallback callback) {
        String id;
        synchronized (this) {
            id = openId;
            openId = null;
        }
        if (callback != null) {
            callback.onSuccess(0, id, USER_NICK);
        }
    }
}

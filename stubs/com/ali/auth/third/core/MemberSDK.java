// Stands in for MemberSDK of Alibaba's account SDK (com.ali.auth.third, not served by any registry). Its only
// service is LoginService, whose logout ends the local Taobao session that AlibcLogin keeps.
package com.ali.auth.third.core;

import com.ali.auth.third.login.LoginService;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;

public class MemberSDK {
    private static final LoginService LOGIN_SERVICE = new LoginService() {
        @Override
        public void logout(final LogoutCallback callback) {
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int loginResult, String openId, String userNick) {
                    callback.onSuccess();
                }

                @Override
                public void onFailure(int code, String msg) {
                    callback.onFailure(code, msg);
                }
            });
        }
    };

    public static <T> T getService(Class<T> type) {
        return type == LoginService.class ? type.cast(LOGIN_SERVICE) : null;
    }
}

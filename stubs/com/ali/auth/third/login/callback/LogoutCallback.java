// Stands in for LogoutCallback of Alibaba's account SDK (com.ali.auth.third, not served by any registry).
package com.ali.auth.third.login.callback;

public interface LogoutCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}

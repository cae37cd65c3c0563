// Stands in for LoginService of Alibaba's account SDK (com.ali.auth.third, not served by any registry).
package com.ali.auth.third.login;

import com.ali.auth.third.login.callback.LogoutCallback;

public interface LoginService {
    void logout(LogoutCallback callback);
}

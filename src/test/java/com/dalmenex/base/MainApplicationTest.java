package com.dalmenex.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.TextView;

import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.ui.activity.LoginActivityTest;
import com.zalbeto.mss.ui.activity.SafeActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * A 401 from the server: the token is cleared and MainApplication.refreshToken gets a new one; a
 * refused refresh logs out; either way the delayed 401 event reaches the open BaseActivity.
 */
@RunWith(RobolectricTestRunner.class)
public class MainApplicationTest extends AppTestSupport {

    @After
    public void restoreTokenLife() {
        System.clearProperty("stub.tokenTtl");
    }

    @Test
    public void anExpiredTokenIsRefreshedAndARefusedRefreshLogsOut() throws Exception {
        System.setProperty("stub.tokenTtl", "-1");
        LoginActivityTest.registerNewUser(null);
        System.clearProperty("stub.tokenTtl");
        String expired = UserSession.getInstance().getToken();
        TokenDataBean first = UserSession.getInstance().getTokenData();

        // A 401 that an earlier test's request met leaves the flag set when that test ended first.
        MainApplication.token_401 = false;
        Robolectric.setupActivity(SafeActivity.class);
        waitUntil("a new token", () -> UserSession.getInstance().isLoggedIn()
                && !expired.equals(UserSession.getInstance().getToken()) && !"".equals(UserSession.getInstance().getToken()));
        waitUntil("the 401 event to reach the screen", () -> !MainApplication.token_401);
        SafeActivity safe = Robolectric.setupActivity(SafeActivity.class);
        waitUntil("the profile with the new token", () -> "未授权".equals(((TextView) safe.findViewById(R.id.tvTb)).getText().toString()));

        // The first login's refresh token has been used up: the server refuses it.
        UserSession.getInstance().saveToken(expired);
        UserSession.getInstance().saveTokenData(first);
        MainApplication.token_401 = false;
        Robolectric.setupActivity(SafeActivity.class);
        waitUntil("the logout", () -> UserSession.getInstance().getTokenData() == null);
        assertFalse(UserSession.getInstance().isLoggedIn());
        assertEquals("", UserSession.getInstance().getToken());
        waitUntil("the 401 event to reach the screen", () -> !MainApplication.token_401);
    }
}

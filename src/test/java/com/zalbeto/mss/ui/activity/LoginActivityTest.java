package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.atomic.AtomicInteger;

/**
 * Login by SMS code on LoginActivity; the helpers log a user in or register a new
 * one through the app's own screens for the other account tests.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest extends AppTestSupport {

    private static final AtomicInteger NEXT_PHONE = new AtomicInteger();

    @Test
    public void logsInWithSmsCodeAndShowsTheServersRefusal() throws Exception {
        UserSession.getInstance().logout();
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        EditText phone = a.findViewById(R.id.etPhone);
        EditText code = a.findViewById(R.id.etCode);
        TextView confirm = a.findViewById(R.id.tvConfirm);
        phone.setText("13800000000");
        assertFalse("an empty code is refused", confirm.isEnabled());

        String sent = sendCode(a, "13800000000");
        code.setText(sent.equals("000000") ? "000001" : "000000");
        ShadowToast.reset();
        confirm.performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(UserSession.getInstance().isLoggedIn());

        code.setText(sent);
        confirm.performClick();
        waitUntil("the login", a::isFinishing);
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals("Bearer", UserSession.getInstance().getTokenData().getToken_type());
    }

    /** Taps "get code" and returns the code the stub server sent. */
    static String sendCode(LoginActivity a, String mobile) throws Exception {
        ShadowToast.reset();
        a.findViewById(R.id.tvCode).performClick();
        waitUntil("the code sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        return AccountTestSupport.smsCode(mobile);
    }

    /** Logs a user in on LoginActivity with an SMS code, as LoginActivity is opened (no extras). */
    public static LoginActivity logIn(String mobile) throws Exception {
        UserSession.getInstance().logout();
        LoginActivity a = Robolectric.setupActivity(LoginActivity.class);
        logIn(a, mobile);
        return a;
    }

    /** Types the mobile and the SMS code sent to it on an open LoginActivity and confirms. */
    public static void logIn(LoginActivity a, String mobile) throws Exception {
        ((EditText) a.findViewById(R.id.etPhone)).setText(mobile);
        ((EditText) a.findViewById(R.id.etCode)).setText(sendCode(a, mobile));
        a.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the login of " + mobile, a::isFinishing);
    }

    /** A mobile number no user of the stub server has yet. */
    static String nextMobile() {
        return String.format("17114%06d", NEXT_PHONE.incrementAndGet());
    }

    /**
     * Registers a new user as the app does it: LoginActivity's "注册" leads through the invitation
     * screen to RegisterActivity, which gets the inviter's secret as "title"; returns the mobile.
     */
    public static String registerNewUser(String secret) throws Exception {
        UserSession.getInstance().logout();
        String mobile = nextMobile();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class,
                new Intent().putExtra("title", secret)).setup().get();
        ((EditText) r.findViewById(R.id.etPhone)).setText(mobile);
        r.findViewById(R.id.tvCode).performClick();
        waitUntil("the code sent", () -> AccountTestSupport.smsCode(mobile) != null);
        ((EditText) r.findViewById(R.id.etCode)).setText(AccountTestSupport.smsCode(mobile));
        ((CheckBox) r.findViewById(R.id.cb)).setChecked(true);
        assertTrue(r.findViewById(R.id.tvConfirm).isEnabled());
        r.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the registration of " + mobile, () -> r.isFinishing() && login.isFinishing());
        return mobile;
    }
}

/*
 * Drives the account safety screen and the screens it opens: the two-step phone change, binding
 * and changing the Alipay account, and revoking the Taobao authorization. Each following screen is
 * built from the intent the previous one started, and results are fed back by hand. SMS codes are
 * read from the stub through AccountTestSupport.smsCode. Toasts are reset before each wait, so an
 * earlier message cannot satisfy it, and the outcome is checked against the server profile as well
 * as the screen.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.http.ApiManager;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** The account safety screen: change the phone, bind Alipay, revoke the Taobao authorization. */
@RunWith(RobolectricTestRunner.class)
public class SafeActivityTest extends AppTestSupport {

    @Test
    public void changesThePhoneWithACodeToTheOldAndOneToTheNewNumber() throws Exception {
        String old = LoginActivityTest.registerNewUser(null);
        SafeActivity safe = openSafe();
        safe.findViewById(R.id.llPhone).performClick();
        // The verification screen is built from the intent the safety screen started, so it gets
        // whatever extras the app passes.
        ModifyPhoneActivity verify = Robolectric.buildActivity(ModifyPhoneActivity.class,
                shadowOf(safe).getNextStartedActivity()).setup().get();
        // Robolectric keeps every start in its for-result list too; only the next one counts below.
        shadowOf(safe).clearNextStartedActivities();
        assertEquals(old, ((TextView) verify.findViewById(R.id.tvPhone)).getText().toString());
        // Without the reset, a toast from registration could already hold the expected text.
        ShadowToast.reset();
        verify.findViewById(R.id.tvCode).performClick();
        waitUntil("the code to the old number", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String code = AccountTestSupport.smsCode(old);
        ((EditText) verify.findViewById(R.id.etCode)).setText(code.equals("000000") ? "000001" : "000000");
        // The wrong code only has to differ from the real one: 000000, unless that is the real
        // code, then 000001.
        confirmAndExpect(verify, "验证码错误");
        ((EditText) verify.findViewById(R.id.etCode)).setText(code);
        verify.findViewById(R.id.tvConfirm).performClick();
        // The second step is started for a result, so the test waits on the for-result queue and
        // not on the plain one.
        waitUntil("the new number screen", () -> shadowOf(verify).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult next = shadowOf(verify).getNextStartedActivityForResult();
        assertEquals(ModifyPhone2Activity.class.getName(), next.intent.getComponent().getClassName());

        ModifyPhone2Activity change = Robolectric.buildActivity(ModifyPhone2Activity.class, next.intent).setup().get();
        String fresh = LoginActivityTest.nextMobile();
        ((EditText) change.findViewById(R.id.etPhone)).setText(fresh);
        change.findViewById(R.id.tvCode).performClick();
        // The wait is on the stub holding a code for the new number, since it is the code the next
        // step needs.
        waitUntil("the code to the new number", () -> AccountTestSupport.smsCode(fresh) != null);
        ((EditText) change.findViewById(R.id.etCode)).setText(AccountTestSupport.smsCode(fresh));
        change.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the change", change::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(change).getResultCode());
        // The new-number screen's OK result is delivered to the verification screen by hand;
        // receiving it must finish that screen too.
        shadowOf(verify).receiveResult(next.intent, Activity.RESULT_OK, null);
        assertTrue(verify.isFinishing());
        // The profile is read from the API directly, so the change is checked on the server and
        // not only on screen.
        assertEquals(fresh, ApiManager.getApiService().getProfile().toBlocking().first().getData().getMobile());
    }

    @Test
    public void bindsAlipayAndRevokesTheTaobaoAuthorization() throws Exception {
        String mobile = LoginActivityTest.registerNewUser(null);
        SafeActivity safe = openSafe();
        // A fresh account shows the not-added label on the Alipay row.
        assertEquals("未添加", ((TextView) safe.findViewById(R.id.tvAli)).getText().toString());
        safe.findViewById(R.id.llZFB).performClick();
        BindZFBActivity bind = Robolectric.buildActivity(BindZFBActivity.class, shadowOf(safe).getNextStartedActivity()).setup().get();
        assertEquals(mobile, ((TextView) bind.findViewById(R.id.tvPhone)).getText().toString());
        ((EditText) bind.findViewById(R.id.etName)).setText("张三");
        ((EditText) bind.findViewById(R.id.etZfb)).setText("zs@example.com");
        ShadowToast.reset();
        bind.findViewById(R.id.tvCode).performClick();
        waitUntil("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) bind.findViewById(R.id.etCode)).setText(AccountTestSupport.smsCode(mobile));
        bind.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the binding", bind::isFinishing);
        assertEquals("支付宝绑定成功", ShadowToast.getTextOfLatestToast());
        // Opening the bind screen again prefills the account the server now holds, so the same
        // screen serves to change it.
        BindZFBActivity change = Robolectric.setupActivity(BindZFBActivity.class);
        assertEquals("zs@example.com", ((EditText) change.findViewById(R.id.etZfb)).getText().toString());
        ((EditText) change.findViewById(R.id.etZfb)).setText("13900001111");
        ShadowToast.reset();
        change.findViewById(R.id.tvCode).performClick();
        waitUntil("the code", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) change.findViewById(R.id.etCode)).setText(AccountTestSupport.smsCode(mobile));
        change.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the change", change::isFinishing);
        assertEquals("支付宝修改成功", ShadowToast.getTextOfLatestToast());

        // The Taobao authorization is set through the API with an empty body, because the test has
        // no way to authorize in the UI.
        ApiManager.getApiService().authorizeTaobao(okhttp3.RequestBody.create(null, "")).toBlocking().first();
        SafeActivity again = openSafe();
        assertEquals("13900001111", ((TextView) again.findViewById(R.id.tvZfb)).getText().toString());
        assertEquals("修改", ((TextView) again.findViewById(R.id.tvAli)).getText().toString());
        waitUntil("the authorized row", () -> "已授权".equals(((TextView) again.findViewById(R.id.tvTb)).getText().toString()));
        again.findViewById(R.id.llTaoBao).performClick();
        // Answers yes in the confirm dialog the Taobao row opens.
        clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        waitUntil("the revocation", () -> "未授权".equals(((TextView) again.findViewById(R.id.tvTb)).getText().toString()));
        // A tb_auth of 0 on the server confirms the revocation beyond the row's label.
        assertEquals(0, ApiManager.getApiService().getProfile().toBlocking().first().getData().getTb_auth());

        again.findViewById(R.id.llPsd).performClick();
        // The password row only shows a not-yet-available toast and starts nothing.
        assertEquals("此功能正在开发中", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(again).getNextStartedActivity());
    }

    private static SafeActivity openSafe() throws Exception {
        SafeActivity safe = Robolectric.setupActivity(SafeActivity.class);
        // The Taobao and Alipay labels stay empty until the profile answer arrives, so both being
        // non-empty marks the screen as loaded.
        waitUntil("the profile", () -> ((TextView) safe.findViewById(R.id.tvTb)).getText().length() > 0
                && ((TextView) safe.findViewById(R.id.tvAli)).getText().length() > 0);
        return safe;
    }

    /** Confirms and waits for the message; the screen's hints keep 1.5 s apart, as a user reading them does. */
    private static void confirmAndExpect(Activity a, String message) throws Exception {
        // The static time field is set to -1 by reflection before the click, which keeps the
        // message from being held back after a recent one.
        Field time = ToastUtils.class.getDeclaredField("time");
        time.setAccessible(true);
        time.set(null, -1L);
        ShadowToast.reset();
        a.findViewById(R.id.tvConfirm).performClick();
        waitUntil(message, () -> message.equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Walks the whole view tree and clicks every TextView whose text matches, not only the first
     * one found.
     */
    private static void clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            v.performClick();
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                clickText(((ViewGroup) v).getChildAt(i), text);
            }
        }
    }
}

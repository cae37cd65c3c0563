/*
 * Walks a full invitation registration. It first registers an inviter and reads that user's invite
 * code and mobile from the profile API, then logs out. From LoginActivity, the register button
 * leads to InvitationCodeActivity, where an empty code and an unknown code are both refused. With
 * the needed permissions granted, the scanner is opened and its result fills in the real code, and
 * confirming starts RegisterActivity. There a wrong SMS code is refused before the right one
 * registers a new mobile and finishes all three screens. Logging back in as the inviter then shows
 * one fan.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dalmenex.http.ApiManager;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Registration from LoginActivity through the invitation code (typed, or from the scanner). */
@RunWith(RobolectricTestRunner.class)
public class InvitationCodeActivityTest extends AppTestSupport {

    @Test
    public void registersUnderTheInviterWhoseCodeWasScanned() throws Exception {
        // With no secret, registerNewUser registers a user under no inviter; the profile calls
        // that follow return that new user, whose code becomes the inviter's code.
        LoginActivityTest.registerNewUser(null);
        String inviteCode = ApiManager.getApiService().getProfile().toBlocking().first().getData().getInvitecode();
        String inviterMobile = ApiManager.getApiService().getProfile().toBlocking().first().getData().getMobile();

        // Logging out lets LoginActivity open for a visitor, as it does before anyone has an
        // account.
        UserSession.getInstance().logout();
        LoginActivity login = Robolectric.setupActivity(LoginActivity.class);
        login.findViewById(R.id.tvBtn).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(InvitationCodeActivity.class.getName(), next.getComponent().getClassName());
        InvitationCodeActivity invitation = Robolectric.buildActivity(InvitationCodeActivity.class, next).setup().get();
        EditText code = invitation.findViewById(R.id.etCode);

        invitation.findViewById(R.id.tvConfirm).performClick();
        assertEquals("邀请码不能为空", ShadowToast.getTextOfLatestToast());
        // Putting a "0" in front of the real code gives a code that differs from it, which the
        // server answers with "邀请码不存在".
        code.setText("0" + inviteCode);
        invitation.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the refusal", () -> "邀请码不存在".equals(ShadowToast.getTextOfLatestToast()));

        // With the camera and storage permissions already granted, tapping ivCode starts the
        // scanner for a result instead of waiting on a permission prompt.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        invitation.findViewById(R.id.ivCode).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(invitation).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        // Robolectric keeps the scanner's start in its other list too; only the next one counts below.
        shadowOf(invitation).clearNextStartedActivities();
        // Delivers the scanner's RESULT_OK with the scanned text under "codedContent", the way
        // CaptureActivity would return it.
        shadowOf(invitation).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("codedContent", inviteCode));
        assertEquals(inviteCode, code.getText().toString());
        invitation.findViewById(R.id.tvConfirm).performClick();
        // peekNextStartedActivity leaves the intent in the queue, so getNextStartedActivity on the
        // next line can still take it.
        waitUntil("the register screen", () -> shadowOf(invitation).peekNextStartedActivity() != null);
        Intent register = shadowOf(invitation).getNextStartedActivity();
        assertEquals(RegisterActivity.class.getName(), register.getComponent().getClassName());
        // RegisterActivity receives the inviter's code with an "S" in front of it as its "title"
        // extra.
        assertEquals("S" + inviteCode, register.getStringExtra("title"));

        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class, register).setup().get();
        String mobile = LoginActivityTest.nextMobile();
        ((EditText) r.findViewById(R.id.etPhone)).setText(mobile);
        // Resetting clears earlier toasts, so the wait below can only be satisfied by the toast
        // from this tap.
        ShadowToast.reset();
        r.findViewById(R.id.tvCode).performClick();
        waitUntil("the code sent", () -> "验证码发送成功".equals(ShadowToast.getTextOfLatestToast()));
        String sent = AccountTestSupport.smsCode(mobile);
        ((CheckBox) r.findViewById(R.id.cb)).setChecked(true);
        ((EditText) r.findViewById(R.id.etCode)).setText(sent.equals("000000") ? "000001" : "000000");
        r.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) r.findViewById(R.id.etCode)).setText(sent);
        r.findViewById(R.id.tvConfirm).performClick();
        // A completed registration finishes the register, invitation and login screens together.
        waitUntil("the registration", () -> r.isFinishing() && invitation.isFinishing() && login.isFinishing());
        assertTrue(UserSession.getInstance().isLoggedIn());
        assertEquals(mobile, ApiManager.getApiService().getProfile().toBlocking().first().getData().getMobile());

        LoginActivityTest.logIn(inviterMobile);
        // Exactly one user registered under the inviter's code, so the inviter's fan count is 1.
        assertEquals(1, ApiManager.getApiService().getProfile().toBlocking().first().getData().getUser_fans_cnt());
    }
}

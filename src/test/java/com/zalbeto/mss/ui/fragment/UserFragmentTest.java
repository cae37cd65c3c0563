/*
 * Before the app starts, sets up a user with one invited fan and one order through direct API and
 * HTTP calls. It then opens the fifth tab logged out and logs in on the login screen the tab asks
 * for. Finally it checks the profile fields and two entries. The logout before the activity is
 * built means the tab's data loads only after that login.
 */
package com.zalbeto.mss.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.dalmenex.http.ApiManager;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.LoginActivityTest;
import com.zalbeto.mss.ui.activity.MyTeamActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import okhttp3.Request;

/** The user tab: it asks for a login first, then shows the server's profile, level and earnings. */
@RunWith(RobolectricTestRunner.class)
public class UserFragmentTest extends AppTestSupport {

    @Test
    public void showsTheProfileAfterTheLoginItAsksForAndOpensItsEntries() throws Exception {
        String mobile = LoginActivityTest.registerNewUser(null);
        // The profile of the user just registered supplies the invitation code and the id used
        // below.
        UserBean me = ApiManager.getApiService().getProfile().toBlocking().first().getData();
        // A second user registers with that code prefixed by S and is the one fan counted later.
        LoginActivityTest.registerNewUser("S" + me.getInvitecode());
        // Requesting the buy link with uid set to the first user's id records the one order whose
        // commission appears as earnings.
        RetrofitManager.getInstance().buildOkHttpClient().newCall(new Request.Builder()
                .url("http://shop.example/static/buy/600000000002?uid=" + me.getId()).build()).execute().close();

        UserSession.getInstance().logout();
        PreferenceStore.getInstance().put("app_yszc", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_five).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The login runs on a separate LoginActivity built from the queued intent; the main
        // screen's tab reacts to the resulting session.
        LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class, next).setup().get(), mobile);

        TextView name = main.findViewById(R.id.tvLogin);
        // The shown name is 用户 followed by the mobile number from index 7 on; for an 11-digit
        // number that is its last four digits.
        waitUntil("the profile", () -> name.isShown() && name.getText().toString().equals("用户" + mobile.substring(7)));
        assertEquals(me.getInvitecode(), text(main, R.id.tvInvitationCode));
        // The single fan comes from the second registration; tvCzz also reads 1.
        assertEquals("1", text(main, R.id.tvFansCount));
        assertEquals("1", text(main, R.id.tvCzz));
        assertEquals("运营商", text(main, R.id.tvVip));
        // One order today of goods 600000000002: (39.9 - 10) * 15% commission.
        assertEquals("4.49", text(main, R.id.tvDayEarning));
        // (39.9 - 10) × 0.15 = 4.485, shown as 4.49; the month total holds only today's order, so
        // it matches.
        assertEquals("4.49", text(main, R.id.tvMonthEarning));

        main.findViewById(R.id.llFansTeam).performClick();
        assertEquals(MyTeamActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The wait puts more than two seconds between the llFansTeam tap and the llAbout tap.
        long tapped = System.currentTimeMillis();
        waitUntil("the next tap", () -> System.currentTimeMillis() > tapped + 2000);
        main.findViewById(R.id.llAbout).performClick();
        Intent about = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), about.getComponent().getClassName());
        // The about page is built from the queued intent and must contain 关于我们.
        assertTrue(texts(Robolectric.buildActivity(FragmentActivity.class, about).setup().get()).contains("关于我们"));
    }

    private static String text(MainActivity main, int id) {
        // The TextView's text as a String, for plain equality checks.
        return ((TextView) main.findViewById(id)).getText().toString();
    }
}

/*
 * Registers a new user, opens SafeActivity until its authorization row shows the unauthorized
 * text, picks one of the two sheet items and builds the activity that item starts. showPage then
 * does the WebView's work by hand: it fetches the last loaded URL through the app's own OkHttp
 * client, fires onPageFinished and hands the HTML to the page's JavaScript interface, after which
 * the activity is expected to finish. Both paths end with the same check on the stored user, a new
 * SafeActivity and MainApplication.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.dalmenex.base.MainApplication;
import com.dalmenex.http.RetrofitManager;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Method;
import java.util.Map;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Taobao authorization from the account safety screen: through the Baichuan login and Taobao's
 * OAuth page (AuthorizationActivity), or through the server's authorize page (Authorization2Activity).
 */
@RunWith(RobolectricTestRunner.class)
public class AuthorizationActivityTest extends AppTestSupport {

    @Test
    public void authorizesThroughTheBaichuanLoginAndKeepsTheRelationId() throws Exception {
        SafeActivity safe = openSafeAsNewUser();
        // Sheet item 0 leads to AuthorizationActivity, item 1 to Authorization2Activity.
        Intent next = chooseAuthorization(safe, 0);
        assertEquals(AuthorizationActivity.class.getName(), next.getComponent().getClassName());
        AuthorizationActivity auth = Robolectric.buildActivity(AuthorizationActivity.class, next).setup().get();
        showPage(auth);
        waitUntil("the authorization", auth::isFinishing);
        // Only this path is checked for a success toast.
        assertEquals("淘宝授权成功", ShadowToast.getTextOfLatestToast());
        assertRelationIdKept();
    }

    @Test
    public void authorizesThroughTheServersAuthorizePage() throws Exception {
        SafeActivity safe = openSafeAsNewUser();
        Intent next = chooseAuthorization(safe, 1);
        assertEquals(Authorization2Activity.class.getName(), next.getComponent().getClassName());
        Authorization2Activity auth = Robolectric.buildActivity(Authorization2Activity.class, next).setup().get();
        showPage(auth);
        waitUntil("the authorization", auth::isFinishing);
        assertRelationIdKept();
    }

    private static SafeActivity openSafeAsNewUser() throws Exception {
        LoginActivityTest.registerNewUser(null);
        SafeActivity safe = Robolectric.setupActivity(SafeActivity.class);
        // The row shows 未授权 once the new user's profile has loaded without an authorization.
        waitUntil("the profile", () -> "未授权".equals(((TextView) safe.findViewById(R.id.tvTb)).getText().toString()));
        return safe;
    }

    /** Taps the Taobao row and the sheet's item; returns the screen it opens. */
    private static Intent chooseAuthorization(SafeActivity safe, int item) {
        safe.findViewById(R.id.llTaoBao).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        shadowOf(items).performItemClick(item);
        return shadowOf(safe).getNextStartedActivity();
    }

    /**
     * What the WebView would do: load its URL through the app's client (following redirects),
     * then the page-finished callback, whose script hands the page's HTML to java_obj.getSource.
     */
    private static void showPage(Activity a) throws Exception {
        // The WebView is the first child of the x5_pop container; the URL and extra headers it was
        // last asked to load are read from its shadow.
        WebView web = (WebView) ((ViewGroup) a.findViewById(R.id.x5_pop)).getChildAt(0);
        String url = shadowOf(web).getLastLoadedUrl();
        Map<String, String> headers = shadowOf(web).getLastAdditionalHttpHeaders();
        // Redirects are turned off on a copy of the app's client so each Location is followed here
        // and the final URL, not the first, goes to onPageFinished.
        OkHttpClient client = RetrofitManager.getInstance().buildOkHttpClient().newBuilder().followRedirects(false).build();
        Response page;
        while (true) {
            Request.Builder request = new Request.Builder().url(url);
            if (headers != null) {
                headers.forEach(request::header);
            }
            page = client.newCall(request.build()).execute();
            if (!page.isRedirect()) {
                break;
            }
            url = page.header("Location");
            // Each redirect response is closed before the next request; only the last one is kept
            // for its body.
            page.close();
        }
        String html = "<head></head><body>" + page.body().string() + "</body>";
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        // Finishing the page must make the client load the script that calls java_obj.getSource;
        // that script cannot run here, so getSource is called by reflection with the page's HTML.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.java_obj.getSource("));
        Object js = shadowOf(web).getJavascriptInterface("java_obj");
        Method getSource = js.getClass().getMethod("getSource", String.class);
        // setAccessible lets the reflective call work even when the interface class is not public.
        getSource.setAccessible(true);
        getSource.invoke(js, "<head>" + html + "</head>");
    }

    private static void assertRelationIdKept() throws Exception {
        // A positive relation id and tb_auth of 1 show the stored user was updated; a fresh
        // SafeActivity must then show 已授权, and MainApplication's static relation_id must match.
        long relationId = UserSession.getInstance().getUser().getRelation_id();
        assertTrue(relationId > 0);
        assertEquals(1, UserSession.getInstance().getUser().getTb_auth());
        SafeActivity again = Robolectric.setupActivity(SafeActivity.class);
        waitUntil("the authorized row", () -> "已授权".equals(((TextView) again.findViewById(R.id.tvTb)).getText().toString()));
        assertEquals(String.valueOf(relationId), MainApplication.relation_id);
    }
}

package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import okhttp3.FormBody;

/**
 * The PDD goods pages with the beans the PDD lists pass: the home list's goods
 * (ShopDetailsPDDActivity) and the search result's goods (ShopDetailsPDD2Activity, which fetches
 * the details again); buying needs the PDD app and opens it on the promotion link the server
 * computes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsPDDActivityTest extends AccountTestSupport {

    /** The PDD home list's goods of that id, fetched as HomeGoodsPDDFragment fetches it. */
    private static PinDuoDuoDataBean homeListGoods(long id) throws Exception {
        // The form carries Constants.appSalt as app_key, requests page 1 of size 20 and leaves
        // categoryId empty. The returned page is then scanned for the id, and an id not on it
        // fails with an AssertionError.
        FormBody form = new FormBody.Builder().add("app_key", Constants.appSalt).add("page", "1").add("pageSize", "20")
                .add("categoryId", "").build();
        for (PinDuoDuoDataBean b : HeaderApiClient.getApi("https://openapi.dapinke.com/").postPddGoodsIndex(form).execute()
                .body().getData().getDataList()) {
            if (b.getGoods_id() == id) {
                return b;
            }
        }
        throw new AssertionError("no goods " + id);
    }

    /** The first PDD search result for a keyword, fetched as SearchResultPDDFragment fetches it. */
    private static PinDuoDuoDataBean searchResult(String keyword) throws Exception {
        // The null arguments leave the optional search filters unset, and get(0) needs at least
        // one match.
        return HeaderApiClient.getApi("http://api-gw.haojingke.com/").searchPddGoods("YOUR_API_KEY", 1, 20, keyword, null,
                null, null, null).execute().body().getData().getGoods_list().get(0);
    }

    private static <T extends Activity> T open(Class<T> type, PinDuoDuoDataBean bean) throws Exception {
        T a = Robolectric.buildActivity(type, new Intent().putExtra("bean", bean)).setup().get();
        // ShopDetailsPDD2Activity fetches the details again after it is created, so the page is
        // ready only when tvTitle is non-empty. Waiting for that lets callers assert on texts
        // right away.
        waitUntil("the details", () -> ((TextView) a.findViewById(R.id.tvTitle)).length() > 0);
        return a;
    }

    private static void installPddApp() {
        // Registers a package named like the PDD app, with an ApplicationInfo carrying the same
        // package name, so the package manager reports that app as installed for the rest of the
        // test.
        PackageInfo app = new PackageInfo();
        app.packageName = "com.xunmeng.pinduoduo";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(app);
    }

    /** Taps the buy button and returns the link handed to the PDD app. */
    private static String buy(Activity a) throws Exception {
        a.findViewById(R.id.llTicket).performClick();
        // Polls without consuming the intent, then takes it, so a second buy() on another activity
        // reads only its own intent.
        waitUntil("the PDD app opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void homeListGoodsShowsAndBuysInThePddApp() throws Exception {
        Account user = register(null);
        logIn(user);
        ShopDetailsPDDActivity a = open(ShopDetailsPDDActivity.class, homeListGoods(800000000001L));
        assertTrue(texts(a).containsAll(Arrays.asList("缩 牛肉干", "29.9", "原价 ¥ 39.9", "月销52000件", "10元优惠券", "草原风味小店")));
        ShopDetailsPDDActivity b = open(ShopDetailsPDDActivity.class, homeListGoods(800000000006L));
        assertTrue(texts(b).containsAll(Arrays.asList("缩 手机支架", "8.9", "原价 ¥ 9.9", "1元优惠券", "数码批发")));

        // Buying needs the PDD app.
        a.findViewById(R.id.llTicket).performClick();
        // Without the app, the tap only shows this toast. The link checks follow once the app is
        // installed.
        assertEquals("未安装拼多多APP", ShadowToast.getTextOfLatestToast());
        installPddApp();
        String server = System.getProperty("app.server");
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/" + server + "/static/buy/800000000001?uid=" + user.id, buy(a));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/" + server + "/static/buy/800000000006?uid=" + user.id, buy(b));
    }

    @Test
    public void searchResultGoodsShowsAndBuysInThePddApp() throws Exception {
        // With the session logged out, the buy tap starts LoginActivity even though the app is
        // installed.
        UserSession.getInstance().logout();
        installPddApp();
        ShopDetailsPDD2Activity a = open(ShopDetailsPDD2Activity.class, searchResult("牛肉干"));
        assertTrue(texts(a).containsAll(Arrays.asList("缩 香辣牛肉干手撕风干零食", "29.9", "原价 ¥ 39.9", "草原风味小店")));
        a.findViewById(R.id.llTicket).performClick();
        // getNextStartedActivity consumes the login intent, so nothing is left over from the
        // logged-out tap.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        Account user = register(null);
        logIn(user);
        // This search result is opened only after logIn, so its buy link carries the new user's
        // uid.
        ShopDetailsPDD2Activity b = open(ShopDetailsPDD2Activity.class, searchResult("玻璃杯"));
        assertTrue(texts(b).containsAll(Arrays.asList("缩 玻璃水杯带把手耐热", "13.8", "3.0元优惠券", "日用百货仓")));
        assertEquals("pinduoduo://com.xunmeng.pinduoduo/" + System.getProperty("app.server") + "/static/buy/800000000008?uid="
                + user.id, buy(b));
    }
}

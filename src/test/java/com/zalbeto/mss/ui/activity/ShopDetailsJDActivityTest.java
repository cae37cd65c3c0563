/*
 * Fetches JD goods beans through the same API client calls the list fragments make, opens each
 * details activity under Robolectric with the bean as its "bean" extra, and checks the shown texts
 * and the link the buy button sends out. Each test runs the helpers in order: fetch a bean, open
 * the activity, then buy() taps llTicket and takes the started VIEW intent. The user registered
 * and logged in through AccountTestSupport supplies the uid the expected buy links carry.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.Serializable;
import java.util.Arrays;

/**
 * The JD goods pages with the beans the JD lists pass: the home list's goods (ShopDetailsJDActivity)
 * and the search result's goods (ShopDetailsJD2Activity); buying opens, through the Kepler
 * stand-in, the link the server computes.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsJDActivityTest extends AccountTestSupport {

    /** The JD home list's goods of that id, fetched as HomeGoodsJDFragment fetches it. */
    private static JingDongDataBean homeListGoods(long id) throws Exception {
        // Requests page "1" with page size "20" and empty filters, then scans that page for the
        // id; an id not on it ends in an AssertionError rather than a null bean.
        for (JingDongDataBean b : HeaderApiClient.getApi("http://japi.jingtuitui.com/").getJdGoodsList(Constants.appSecret,
                Constants.appIdNumber, "1", "20", "", "", "", "", "", "").execute().body().getResult().getDataList()) {
            if (b.getGoods_id() == id) {
                return b;
            }
        }
        throw new AssertionError("no goods " + id);
    }

    /** The first JD search result for a keyword, fetched as SearchResultJDFragment fetches it. */
    private static JingDongLianMengDataBean searchResult(String keyword) throws Exception {
        // get(0) throws IndexOutOfBoundsException when the keyword matches nothing, so every
        // keyword used here needs at least one result.
        return HeaderApiClient.getApi("https://japi.jingtuitui.com/").queryJdGoods(Constants.appSecret, Constants.appIdNumber,
                "1", "20", keyword, "0", "", "").execute().body().getResult().getGoods().get(0);
    }

    private static <T extends Activity> T open(Class<T> type, Serializable bean) {
        // setup() takes the activity through create, start and resume before returning, so its
        // views can be queried at once.
        return Robolectric.buildActivity(type, new Intent().putExtra("bean", bean)).setup().get();
    }

    /** Taps the buy button and returns the link handed to the JD app. */
    private static String buy(Activity a) throws Exception {
        // The app may be started only after the link comes back, so peekNextStartedActivity is
        // polled without consuming the intent. getNextStartedActivity then removes it, so a later
        // buy() sees only its own intent.
        a.findViewById(R.id.llTicket).performClick();
        waitUntil("the JD app opened", () -> shadowOf(a).peekNextStartedActivity() != null);
        Intent view = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        return view.getDataString();
    }

    @Test
    public void homeListGoodsShowsAndBuysWithTheServersLink() throws Exception {
        Account user = register(null);
        logIn(user);
        ShopDetailsJDActivity a = open(ShopDetailsJDActivity.class, homeListGoods(700000000001L));
        // The related-goods title shows up later than the rest, so the other texts are checked
        // only after it is seen.
        waitUntil("the related goods", () -> texts(a).contains("缩a65W氮化镓充电器多口"));
        assertTrue(texts(a).containsAll(Arrays.asList("缩 京东自营 头戴式蓝牙耳机", "249", "原价 ¥ 299", "50元优惠券",
                "京东音频自营店", "领券")));
        // The link carries the logged-in user's id, e.g. goods 700000000001 gives server +
        // "/static/buy/700000000001?uid=" + id.
        assertEquals(System.getProperty("app.server") + "/static/buy/700000000001?uid=" + user.id, buy(a));

        ShopDetailsJDActivity b = open(ShopDetailsJDActivity.class, homeListGoods(700000000008L));
        waitUntil("the related goods", () -> texts(b).contains("缩a真空压缩收纳袋衣物被子12件套"));
        assertTrue(texts(b).containsAll(Arrays.asList("缩 陶瓷马克杯带盖勺办公室", "29", "杯具小店", "去购买")));
    }

    @Test
    public void searchResultGoodsShowsAndBuysWithTheServersLink() throws Exception {
        Account user = register(null);
        logIn(user);
        ShopDetailsJD2Activity a = open(ShopDetailsJD2Activity.class, searchResult("头戴"));
        assertTrue(texts(a).containsAll(Arrays.asList("缩 京东自营 头戴式蓝牙耳机", "249", "原价 ¥ 299", "50.0元优惠券", "领券")));
        assertEquals(System.getProperty("app.server") + "/static/buy/700000000001?uid=" + user.id, buy(a));

        ShopDetailsJD2Activity b = open(ShopDetailsJD2Activity.class, searchResult("马克杯"));
        assertTrue(texts(b).containsAll(Arrays.asList("缩 陶瓷马克杯带盖勺办公室", "29", "杯具小店", "去购买")));
        // Goods 700000000008 yields an "/static/item/" link without a uid, unlike the buy link for
        // 700000000001.
        assertEquals(System.getProperty("app.server") + "/static/item/700000000008", buy(b));
    }
}

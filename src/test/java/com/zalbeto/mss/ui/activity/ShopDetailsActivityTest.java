package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * The Taobao goods page as the lists open it (a bean holding only the goods id): what the server
 * computes for the goods, its pictures, description and similar goods; keeping it as a
 * favourite; buying through the Baichuan stand-in with the link the server computes for the user.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailsActivityTest extends AccountTestSupport {

    /** Opens a Taobao goods page for an id, as the lists do, and waits for the server's details. */
    static <T extends Activity> T open(Class<T> type, long goodsId) throws Exception {
        GoodsDataBean bean = new GoodsDataBean();
        bean.setGoods_id(goodsId);
        T a = Robolectric.buildActivity(type, new Intent().putExtra("bean", bean)).setup().get();
        waitUntil("the details of " + goodsId, () -> a.findViewById(R.id.tvTitle) != null
                && ((TextView) a.findViewById(R.id.tvTitle)).length() > 0);
        return a;
    }

    /** The ids of the favourites the server keeps for the logged-in user. */
    static List<String> favourites() {
        List<String> ids = new ArrayList<>();
        for (GoodsDataBean g : ApiManager.getApiService().getCollections().toBlocking().first().getData()) {
            ids.add(g.getGoods_id());
        }
        return ids;
    }

    /** Waits for the similar goods the server finds and returns the page's texts then. */
    static List<String> withSimilarGoods(Activity a, int count) throws Exception {
        RecyclerView list = a.findViewById(R.id.xRecyclerView);
        waitUntil("the similar goods", () -> list.getChildCount() == count + 1);
        return texts(a);
    }

    @Test
    public void showsWhatTheServerComputedForEachGoods() throws Exception {
        UserSession.getInstance().logout();
        ShopDetailsActivity a = open(ShopDetailsActivity.class, 600000000001L);
        List<String> shown = texts(a);
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("缩啊春季新款碎花连衣裙女中长款", "99",
                "原价 ¥ 129", "已售 5230", "预计收益 ¥19.8", "30元优惠券", "满129元减30元", "花语女装旗舰店", "领券")));
        ViewPager pages = (ViewPager) ((ViewGroup) a.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        assertTrue(((TextView) a.findViewById(R.id.tvBannerSize)).getText().toString().endsWith("/3"));
        assertTrue(withSimilarGoods(a, 2).containsAll(Arrays.asList("缩啊纯棉宽松圆领短袖T恤女白色", "缩啊加绒连帽卫衣女秋冬款")));

        // The second page of pictures opens the full-screen viewer there. The banner plays by
        // itself, so the page is found by where it lies, not by where the banner has scrolled.
        pages.setCurrentItem(1, false);
        for (int i = 0; i < pages.getChildCount(); i++) {
            if (pages.getChildAt(i).getLeft() == pages.getWidth()) {
                pages.getChildAt(i).performClick();
            }
        }
        Dialog viewer = ShadowDialog.getLatestDialog();
        assertTrue(texts(viewer.getWindow().getDecorView()).toString(), texts(viewer.getWindow().getDecorView()).contains("2/3"));
        viewer.dismiss();

        // The description pictures come from the h5 API and show on a tap.
        WebView description = a.findViewById(R.id.webView);
        waitUntil("the description", () -> shadowOf(description).getLastLoadDataWithBaseURL() != null);
        a.findViewById(R.id.llSeeDetail).performClick();
        assertEquals(View.VISIBLE, description.getVisibility());
        assertTrue(shadowOf(description).getLastLoadDataWithBaseURL().data.contains("/static/img/600000000001_3.png"));

        // Long-pressing the title copies it without its invisible indent.
        a.findViewById(R.id.tvTitle).performLongClick();
        ClipboardManager clip = (ClipboardManager) RuntimeEnvironment.application.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("春季新款碎花连衣裙女中长款", clip.getPrimaryClip().getItemAt(0).getText().toString());

        // Keeping or buying needs a login first.
        a.findViewById(R.id.llCollect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ShopDetailsActivity b = open(ShopDetailsActivity.class, 600000000009L);
        assertTrue(texts(b).containsAll(Arrays.asList("缩啊编织数据线Type-C快充1米两条装", "14.9", "原价 ¥ 19.9",
                "预计收益 ¥5.96", "5元优惠券", "电力小铺", "1/1")));
        assertTrue(withSimilarGoods(b, 2).containsAll(Arrays.asList("缩啊真无线蓝牙耳机降噪长续航", "缩啊20W快充充电器套装苹果安卓通用")));
        // A similar goods opens its own page.
        ((RecyclerView) b.findViewById(R.id.xRecyclerView)).getChildAt(1).findViewById(R.id.llHorizontal).performClick();
        Intent similar = shadowOf(b).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), similar.getComponent().getClassName());
        assertEquals("600000000007", ((GoodsDataBean) similar.getSerializableExtra("bean")).getGoods_id());

        // "首页" opens the main screen and closes every goods page.
        b.findViewById(R.id.llMain).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(b).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing() && b.isFinishing());

        // A goods the server does not know shows its refusal.
        GoodsDataBean gone = new GoodsDataBean();
        gone.setGoods_id(600000000099L);
        Robolectric.buildActivity(ShopDetailsActivity.class, new Intent().putExtra("bean", gone)).setup();
        waitUntil("the refusal", () -> "商品不存在".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void keepsTheGoodsAsFavouriteAndBuysThroughBaichuan() throws Exception {
        Account user = register(null);
        logIn(user);
        ShopDetailsActivity a = open(ShopDetailsActivity.class, 600000000004L);
        a.findViewById(R.id.llCollect).performClick();
        waitUntil("the favourite kept", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("600000000004"), favourites());
        a.findViewById(R.id.llCollect).performClick();
        waitUntil("the favourite removed", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(favourites().isEmpty());

        // Without Taobao authorization, the coupon asks for the Taobao login first.
        a.findViewById(R.id.llTicket).performClick();
        assertEquals(AuthorizationActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        ApiManager.getApiService().authorizeTaobao(RequestBody.create(MediaType.parse("application/json"), "{}")).toBlocking().first();
        ShopDetailsActivity b = open(ShopDetailsActivity.class, 600000000006L);
        waitUntil("the authorized user", () -> UserSession.getInstance().getUser().getTb_auth() == 1);
        b.findViewById(R.id.llTicket).performClick();
        waitUntil("the shop opened", () -> shadowOf(b).peekNextStartedActivity() != null);
        Intent buy = shadowOf(b).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(System.getProperty("app.server") + "/static/buy/600000000006?uid=" + user.id, buy.getDataString());

        // The shop opens on the page the server gives for the seller.
        b.findViewById(R.id.llShop).performClick();
        waitUntil("the shop page", () -> shadowOf(b).peekNextStartedActivity() != null);
        TopicBean shop = (TopicBean) shadowOf(b).getNextStartedActivity().getSerializableExtra("bean");
        assertEquals("西湖茶庄", shop.getName());
        assertEquals(System.getProperty("app.server") + "/static/shop/2200000006", shop.getUrl());

        // Sharing hands the Taobao password the server made to the share screen.
        b.findViewById(R.id.tvShare).performClick();
        waitUntil("the share screen", () -> shadowOf(b).peekNextStartedActivity() != null);
        Intent share = shadowOf(b).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        assertTrue(((ShareDataBean) share.getSerializableExtra("shareBean")).getShare_token().matches("￥\\w+￥"));
    }

    @Test
    public void hdkPageShowsTheGoodsAndKeepsItAsFavourite() throws Exception {
        logIn(register(null));
        ShopDetailsHDKActivity a = open(ShopDetailsHDKActivity.class, 600000000010L);
        assertTrue(withSimilarGoods(a, 2).containsAll(Arrays.asList("缩啊桌面收纳盒多层抽屉式整理箱", "39", "原价 ¥ 59",
                "预计收益 ¥7.8", "整理控家居", "缩啊纯棉加厚毛巾4条装吸水", "缩啊不锈钢保温杯大容量男女学生")));
        ShopDetailsHDKActivity b = open(ShopDetailsHDKActivity.class, 600000000005L);
        assertTrue(withSimilarGoods(b, 2).containsAll(Arrays.asList("缩啊黄油曲奇饼干网红零食整箱", "24.9", "甜心烘焙",
                "缩啊每日坚果混合果仁30袋礼盒", "缩啊明前龙井绿茶春茶250g")));
        b.findViewById(R.id.llCollect).performClick();
        waitUntil("the favourite kept", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Collections.singletonList("600000000005"), favourites());
    }
}

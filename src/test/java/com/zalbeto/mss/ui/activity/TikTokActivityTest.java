/*
 * Drives TikTokActivity as the home strip opens it: the first five items served by the video
 * endpoint are stored under "video_list", and the chosen item and its position are passed as
 * extras. Each page's TiktokAdapter.ViewHolder is read from the tag of a child of the
 * VerticalViewPager. The tests check which URL each page's Jzvd player has loaded and its state,
 * the growth of the feed to the next page, and the page buttons (goods, copy title, close,
 * favourite, shop, share) for logged-out and logged-in users. Every controller opened is recorded
 * in open, so close() can tear it down after each test and between feeds inside a test.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import cn.jzvd.Jzvd;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;
import com.google.gson.Gson;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.ui.adapter.tiktok.TiktokAdapter;
import com.zalbeto.mss.util.v.VerticalViewPager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TikTokActivityTest extends AccountTestSupport {

    /** Open feeds; each listens on the app's EventBus until it is destroyed, as leaving it does. */
    private final List<ActivityController<TikTokActivity>> open = new ArrayList<>();

    @After
    public void close() {
        for (ActivityController<TikTokActivity> c : open) {
            c.pause().stop().destroy();
        }
        open.clear();
    }

    /** Opens the feed as HomeFragment's video strip does: its first five goods, its page 0, category "0". */
    private TikTokActivity openFromHomeStrip(List<HaoDanKuDataBean> served, int position) {
        // subList(0, 5) needs at least five served items, and position must be 0 to 4 because the
        // extra is strip.get(position).
        List<HaoDanKuDataBean> strip = new ArrayList<>(served.subList(0, 5));
        // Written before the activity is built, so the strip is in place when setup() runs the
        // activity's onCreate.
        PreferenceStore.getInstance().put("video_list", new Gson().toJson(strip));
        Intent intent = new Intent(RuntimeEnvironment.application, TikTokActivity.class)
                .putExtra("position", position).putExtra("bean", strip.get(position))
                .putExtra("page", 0).putExtra("cid", "0");
        open.add(Robolectric.buildActivity(TikTokActivity.class, intent).setup());
        // Returns the activity of the controller just added, which is the last entry in open.
        return open.get(open.size() - 1).get();
    }

    private static List<HaoDanKuDataBean> servedVideos() throws Exception {
        // Asks for page 1 of size 20 in category "0", the same category the intent passes as cid.
        return HeaderApiClient.getApi("https://v2.api.haodanku.com/")
                .getTrillData(Constants.defaultApiKey, 1, 20, "0").execute().body().getData();
    }

    /**
     * Only pages the pager has attached as children are searched, matching on the holder's
     * mPosition rather than the child index. A page that is not attached gives null.
     */
    private static TiktokAdapter.ViewHolder page(TikTokActivity a, int position) {
        VerticalViewPager pager = a.findViewById(R.id.viewPager);
        for (int i = 0; i < pager.getChildCount(); i++) {
            TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) pager.getChildAt(i).getTag();
            if (holder.mPosition == position) {
                return holder;
            }
        }
        return null;
    }

    private static String playing(TikTokActivity a, int position) {
        TiktokAdapter.ViewHolder holder = page(a, position);
        // Returns null until the page is attached and its player has a data source, so waitUntil
        // can keep polling until the URL is set.
        return holder == null || holder.video.jzDataSource == null ? null : holder.video.jzDataSource.getCurrentUrl().toString();
    }

    @Test
    public void swipesPlaysPagesAndOpensTheGoods() throws Exception {
        List<HaoDanKuDataBean> served = servedVideos();
        assertTrue(served.size() > 5);
        TikTokActivity a = openFromHomeStrip(served, 0);
        VerticalViewPager pager = a.findViewById(R.id.viewPager);
        waitUntil("the first video", () -> served.get(0).getDy_video_url().equals(playing(a, 0)));
        assertEquals(5, pager.getAdapter().getCount());
        // STATE_PREPARING on page 0 shows its player was started for the page on screen.
        assertEquals(Jzvd.STATE_PREPARING, page(a, 0).video.state);

        pager.setCurrentItem(1);
        waitUntil("the second video", () -> served.get(1).getDy_video_url().equals(playing(a, 1)));
        // The swiped-to page shows the item's end price in its goods strip.
        assertTrue(texts(page(a, 1).llHorizontal).contains(served.get(1).getItemendprice()));
        // One video at a time: the page swiped away is reset.
        assertEquals(Jzvd.STATE_PREPARING, page(a, 1).video.state);
        // After the swipe, the old page's player is back at STATE_NORMAL while the new one is
        // preparing.
        assertEquals(Jzvd.STATE_NORMAL, page(a, 0).video.state);

        // The second-to-last page asks for the strip's next page; what it already shows is dropped.
        pager.setCurrentItem(3);
        // The count reaching served.size() (e.g. 20 when the server returns 20), together with
        // page 5 playing served.get(5), shows the adapter now holds the served list in served
        // order.
        waitUntil("the next page", () -> pager.getAdapter().getCount() == served.size());
        pager.setCurrentItem(5);
        waitUntil("the appended video", () -> served.get(5).getDy_video_url().equals(playing(a, 5)));

        page(a, 5).llHorizontal.performClick();
        // The bean passed on is a GoodsDataBean whose goods_id, written as a string, equals the
        // item's itemid.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(served.get(5).getItemid(), String.valueOf(((GoodsDataBean) next.getSerializableExtra("bean")).getGoods_id()));

        page(a, 5).ivCopyTitle.performClick();
        assertEquals("标题已复制", ShadowToast.getTextOfLatestToast());
        assertEquals(served.get(5).getItemshorttitle(), ((ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());
        // The close button finishes the feed activity itself.
        page(a, 5).ivClose.performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void keepsTheShownVideoAsFavouriteAndShares() throws Exception {
        List<HaoDanKuDataBean> served = servedVideos();
        UserSession.getInstance().logout();
        TikTokActivity out = openFromHomeStrip(served, 1);
        // The collect button gets a background only once the goods details have loaded, so the tap
        // waits for it.
        waitUntil("the goods detail", () -> page(out, 1).ivCollect.getBackground() != null);
        page(out, 1).ivCollect.performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(out).getNextStartedActivity().getComponent().getClassName());
        // Destroys the logged-out feed before a new one is opened for the logged-in user.
        close();

        Account user = register(null);
        // Made for this user before logIn, through the helper's call with no body. It gives the
        // user the authorization that the share step at the end relies on.
        call("GET", "/own/api/tb/authorizeByApp", null, user);
        logIn(user);
        TikTokActivity a = openFromHomeStrip(served, 1);
        // collectIcon returns 0 until a background is set, so this waits for the real "not kept"
        // icon.
        waitUntil("the goods detail", () -> collectIcon(a, 1) == R.mipmap.ic_video_shoucang);
        page(a, 1).ivCollect.performClick();
        waitUntil("the favourite", () -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_video_shoucang_yes, collectIcon(a, 1));
        close();

        // The server now reports the goods as kept, so a new feed shows it kept and a tap drops it.
        TikTokActivity again = openFromHomeStrip(served, 1);
        // A new feed reads the kept state from the server, so the icon starts as kept without any
        // tap.
        waitUntil("the kept goods", () -> collectIcon(again, 1) == R.mipmap.ic_video_shoucang_yes);
        page(again, 1).ivCollect.performClick();
        waitUntil("the removal", () -> "已取消收藏".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(R.mipmap.ic_video_shoucang, collectIcon(again, 1));

        // The shop button opens the seller's shop page under the goods' title.
        page(again, 1).toShop.performClick();
        waitUntil("the shop page", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent shopPage = shadowOf(again).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), shopPage.getComponent().getClassName());
        TopicBean shop = (TopicBean) shopPage.getSerializableExtra("bean");
        assertEquals(served.get(1).getItemtitle(), shop.getName());
        // The shop page is a WebActivity whose TopicBean carries the goods' title as its name and
        // a "/static/shop/" URL.
        assertTrue(shop.getUrl().contains("/static/shop/"));

        // Sharing needs the Taobao authorization this user has; it ends on the share page.
        page(again, 1).ivShare.performClick();
        waitUntil("the share page", () -> shadowOf(again).peekNextStartedActivity() != null);
        Intent share = shadowOf(again).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        ShareDataBean shared = (ShareDataBean) share.getSerializableExtra("shareBean");
        assertEquals(served.get(1).getItemtitle(), shared.getTitle());
        // A non-empty share token shows the server issued one for this authorized user.
        assertFalse(shared.getShare_token().isEmpty());
    }

    /**
     * Maps the collect button's background to the resource it was created from, so tests can
     * compare against the two mipmap ids. It gives 0 when the page is not attached or no
     * background has been set yet.
     */
    private static int collectIcon(TikTokActivity a, int position) {
        TiktokAdapter.ViewHolder holder = page(a, position);
        return holder == null || holder.ivCollect.getBackground() == null ? 0
                : shadowOf(holder.ivCollect.getBackground()).getCreatedFromResId();
    }
}

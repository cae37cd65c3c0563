/*
 * Runs the home tab of MainActivity against the app's and goods servers, checking what each part
 * shows and what it opens. The tests share two helpers. pageList reaches a category page's
 * RecyclerView through the pager adapter's fragment. pageTitles first waits for that list to have
 * items and then reads its titles. startHome, pageOfSize, pullUp, pullUpAndWait and
 * closeWhileLoading come from BrowsingTestSupport. The content arrives asynchronously, so every
 * read of a strip, tab set or page is preceded by a waitUntil on a count or an expected item.
 */
package com.zalbeto.mss.ui.fragment;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.FlashSaleListActivity;
import com.zalbeto.mss.ui.activity.HomeJDActivity;
import com.zalbeto.mss.ui.activity.HomePDDActivity;
import com.zalbeto.mss.ui.activity.JiuKuaiJiuGoodsActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.PhoneRechargeActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The home tab as the app opens it: topics and banners from the app's server, the coupon strip and
 * one goods page per category from the goods server, a goods row opening its details, and the
 * banners and channels opening their screens.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest extends BrowsingTestSupport {

    @Test
    public void homeShowsChannelsBannersAndEachCategorysGoods() throws Exception {
        // A null intent starts the main screen as the app opens it; the home fragment attaches
        // later, so it is polled for before its view is read.
        MainActivity main = launch(MainActivity.class, null);
        waitUntil("the home tab", () -> fragment(main, HomeFragment.class) != null);
        View root = fragment(main, HomeFragment.class).getView();

        RecyclerView topics = root.findViewById(R.id.recyclerItem);
        // The six channel titles are awaited by count before their order is compared.
        waitUntil("the topics", () -> rowTexts(topics, R.id.tvTitle).size() == 6);
        assertEquals(asList("9.9包邮", "京东", "拼多多", "排行榜", "饿了么", "话费充值"), rowTexts(topics, R.id.tvTitle));
        // The three best sellers are the banner pages.
        ViewPager bannerPages = (ViewPager) ((BGABanner) root.findViewById(R.id.banner)).getChildAt(0);
        assertEquals(3, bannerPages.getAdapter().getCount());

        // The coupon strip: the best sellers of the first category.
        RecyclerView strip = root.findViewById(R.id.recyclerYX);
        // The wait keys on the last expected item, so the comparison runs only once the strip is
        // complete.
        waitUntil("the coupon strip", () -> rowTexts(strip, R.id.tvTitle).contains("加绒卫衣"));
        assertEquals(asList("纯棉T恤", "碎花连衣裙", "加绒卫衣"), rowTexts(strip, R.id.tvTitle));

        TabLayout tabs = root.findViewById(R.id.xTabLayout);
        // Four tabs, one per category, each backed by a page in the ViewPager read below.
        waitUntil("the category tabs", () -> tabs.getTabCount() == 4);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            // Tab texts are collected in tab order for a single list comparison.
            names.add(tabs.getTabAt(i).getText().toString());
        }
        assertEquals(asList("女装", "美食", "数码", "居家"), names);

        ViewPager pages = root.findViewById(R.id.viewPager);
        assertEquals(asList("春季新款碎花连衣裙女中长款", "纯棉宽松圆领短袖T恤女白色", "加绒连帽卫衣女秋冬款"), pageTitles(pages, 0));
        // Selecting page 1 makes the pager create that page, so pageList can reach its view.
        pages.setCurrentItem(1);
        assertEquals(asList("每日坚果混合果仁30袋礼盒", "黄油曲奇饼干网红零食整箱", "明前龙井绿茶春茶250g"), pageTitles(pages, 1));
        RecyclerView list = pageList(pages, 1);
        // 没有更多了 is the end row; it appears here because this category's goods fit in one page.
        assertTrue(texts(list).contains("没有更多了"));

        // Tapping the row must start the details screen with the goods bean serialized under the
        // extra bean.
        row(list, "黄油曲奇").performClick();
        Intent details = started(main);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600000000005", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // Pull-to-refresh loads the page again from its first page, without doubling it.
        fragment(main, HomeFragment.class).onRefresh();
        // Before the refresh, page 1 held five adapter items: three goods plus two other rows. A
        // refresh that appended instead of replacing would exceed five.
        waitUntil("the reloaded page", () -> list.getAdapter().getItemCount() == 5);
        assertEquals(asList("每日坚果混合果仁30袋礼盒", "黄油曲奇饼干网红零食整箱", "明前龙井绿茶春茶250g"), pageTitles(pages, 1));
    }

    @Test
    public void pullingUpLoadsTheNextPage() throws Exception {
        MainActivity main = startHome();
        ViewPager pages = fragment(main, HomeFragment.class).getView().findViewById(R.id.viewPager);
        // The server holds three goods in this category: pages of two make a second page.
        Fragment page = pageOfSize(pages, 2, 2);
        // pageOfSize has set page 2 to pages of two, so selecting it now loads only the first two
        // of its three goods.
        pages.setCurrentItem(2);
        assertEquals(asList("真无线蓝牙耳机降噪长续航", "20W快充充电器套装苹果安卓通用"), pageTitles(pages, 2));
        RecyclerView list = pageList(pages, 2);
        // A third goods is still on the server, so the end row must be absent.
        assertFalse(texts(list).contains("没有更多了"));

        // A 404 and a failed request end the spinner and keep the goods shown.
        pullUpAndWait(page, System.getProperty("app.server") + "/nosuch");
        pullUpAndWait(page, SERVER_DOWN);
        // After the missing path and the SERVER_DOWN pull have both returned, the two loaded goods
        // remain and nothing was appended.
        assertEquals(asList("真无线蓝牙耳机降噪长续航", "20W快充充电器套装苹果安卓通用"), pageTitles(pages, 2));

        // A plain pull-up now reaches the real server, which answers with the third goods.
        pullUp(page.getView().findViewById(R.id.refreshLayout));
        // Five items: the three goods and the rows after them, now including the end row since the
        // server has no more.
        waitUntil("the next page", () -> list.getAdapter().getItemCount() == 5);
        assertEquals(asList("真无线蓝牙耳机降噪长续航", "20W快充充电器套装苹果安卓通用", "编织数据线Type-C快充1米两条装"), pageTitles(pages, 2));
        assertTrue(texts(list).contains("没有更多了"));
    }

    @Test
    public void anAnswerAfterTheAppClosedIsIgnored() throws Exception {
        MainActivity main = startHome();
        // Reading page 0 first makes sure the tab has loaded once, so the refresh handed to
        // closeWhileLoading is a reload of a filled tab.
        pageTitles(fragment(main, HomeFragment.class).getView().findViewById(R.id.viewPager), 0);
        // closeWhileLoading is given onRefresh as the load to start before the app closes; the
        // test passes if the late answer causes no failure.
        closeWhileLoading(main, fragment(main, HomeFragment.class)::onRefresh);
    }

    @Test
    public void bannersAndChannelsOpenTheirScreens() throws Exception {
        // Starting logged out lets the channel taps below be checked for the login request.
        UserSession.getInstance().logout();
        MainActivity main = startHome();
        View root = fragment(main, HomeFragment.class).getView();
        // A Taobao banner opens its goods' buy link; the banners are the three best sellers.
        ViewPager bannerPages = (ViewPager) ((BGABanner) root.findViewById(R.id.banner)).getChildAt(0);
        // Which best seller comes first is not fixed, so after the first page is tapped the goods
        // id is checked against all three.
        waitUntil("the banners", () -> bannerPages.getAdapter().getCount() == 3);
        bannerPages.getChildAt(0).performClick();
        Intent buy = started(main);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // replaceFirst drops everything up to /static/buy/, leaving just the goods id.
        String goods = buy.getDataString().replaceFirst(".*/static/buy/", "");
        assertTrue(goods, asList("600000000009", "600000000004", "600000000011").contains(goods));

        // Logged out, the recharge channel opens and the others ask for the login; logged in
        // with Taobao authorized, they open.
        RecyclerView topics = root.findViewById(R.id.recyclerItem);
        waitUntil("the topics", () -> rowTexts(topics, R.id.tvTitle).size() == 6);
        // tapUntilStarted taps until a start is queued and returns its intent, which covers
        // channels that react only after loading.
        assertEquals(PhoneRechargeActivity.class.getName(), tapUntilStarted(main, channel(topics, "话费充值")).getComponent().getClassName());
        assertEquals(LoginActivity.class.getName(), tapUntilStarted(main, channel(topics, "京东")).getComponent().getClassName());
        // A new account authorized through authorizeByApp and logged in; the same channels must
        // then open their own screens.
        Account user = register(null);
        call("GET", "/own/api/tb/authorizeByApp", null, user);
        logIn(user);
        assertEquals(HomeJDActivity.class.getName(), tapUntilStarted(main, channel(topics, "京东")).getComponent().getClassName());
        assertEquals(HomePDDActivity.class.getName(), tapUntilStarted(main, channel(topics, "拼多多")).getComponent().getClassName());
        assertEquals(JiuKuaiJiuGoodsActivity.class.getName(), tapUntilStarted(main, channel(topics, "9.9包邮")).getComponent().getClassName());
        assertEquals(FlashSaleListActivity.class.getName(), tapUntilStarted(main, channel(topics, "排行榜")).getComponent().getClassName());
        // Logging out at the end leaves the shared session logged out.
        UserSession.getInstance().logout();
    }

    private static View channel(RecyclerView topics, String name) {
        // The clickable part of a channel row is its ll view, not the row itself.
        return row(topics, name).findViewById(R.id.ll);
    }

    private static RecyclerView pageList(ViewPager pages, int page) {
        // The adapter's item at that position is cast to HomeGoodsHDKFragment and its view is used
        // directly, so the page must already have been created.
        return ((HomeGoodsHDKFragment) ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page))
                .getView().findViewById(R.id.recyclerView);
    }

    /** The goods titles of one category page, once its goods and end rows have arrived. */
    private static List<String> pageTitles(ViewPager pages, int page) throws Exception {
        RecyclerView list = pageList(pages, page);
        // Waits only for a non-empty adapter; some of the counted rows may not be goods.
        waitUntil("the goods of page " + page, () -> list.getAdapter().getItemCount() > 0);
        // Category pages use the vertical title view, unlike the horizontal title of the other
        // lists.
        return rowTitles(list, R.id.tvVerticalTitle, "缩啊a");
    }
}

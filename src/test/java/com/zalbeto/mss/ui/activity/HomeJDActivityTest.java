/*
 * Launches HomeJDActivity and checks what the JD goods server feeds it: three banners, five
 * shortcuts, category tabs, and the goods pages behind those tabs. A pull-up on the second page
 * that gets a 404 keeps the shown rows, and a request still running when the screen closes has no
 * effect. The shortcuts test follows "各大榜单" to JDGDBDListActivity and "精选好货" to JDListActivity.
 * Both lists are checked for their titles, and a row click hands the goods bean to the next
 * screen. Each opened screen is launched from the intent the previous one started, so the tests
 * walk the same path a user does.
 */
package com.zalbeto.mss.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.dalmenex.mvp.bean.JingDongDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The JD channel: banners and per-category goods from the JD goods server, and the lists its
 * shortcuts open (the hot list and the picked goods per category); each goods row opens its
 * details.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeJDActivityTest extends BrowsingTestSupport {

    @Test
    public void channelShowsBannersAndEachCategorysGoods() throws Exception {
        HomeJDActivity jd = launch(HomeJDActivity.class, null);
        // The cast relies on BGABanner holding its pages in a ViewPager as its first child, whose
        // adapter count is the number of banners.
        ViewPager bannerPages = (ViewPager) ((BGABanner) jd.findViewById(R.id.banner)).getChildAt(0);
        // The banners arrive asynchronously, so this waits until all three served banners are
        // bound.
        waitUntil("the banners", () -> bannerPages.getAdapter().getCount() == 3);
        assertEquals(asList("各大榜单", "精选好货", "品牌库", "9.9包邮", "京东配送"),
                rowTexts((RecyclerView) jd.findViewById(R.id.recyclerItem), R.id.tvTitle));
        // Only the first three tabs are compared, so categories after them can change without
        // breaking this check.
        assertEquals(asList("居家日用", "食品", "生鲜"), tabTitles((TabLayout) jd.findViewById(R.id.xTabLayout)).subList(0, 3));

        ViewPager pages = jd.findViewById(R.id.viewPager);
        RecyclerView first = pageList(pages, 0, R.id.recyclerView);
        assertEquals(asList("女士羊毛针织开衫外套", "女款冰丝阔腿裤夏季薄款"), titles(first, R.id.tvVerticalTitle));
        // pageOfSize is called before page 1 is selected, and the fragment it returns is what both
        // later pull-ups act on.
        Fragment secondPage = pageOfSize(pages, 1, 2);
        pages.setCurrentItem(1);
        RecyclerView second = pageList(pages, 1, R.id.recyclerView);
        assertEquals(asList("进口混合坚果礼盒1.5kg", "安溪铁观音浓香型500g"), titles(second, R.id.tvVerticalTitle));
        // A 404 for the next page ends the spinner and keeps the goods shown.
        pullUpAndWait(secondPage, System.getProperty("app.server") + "/nosuch");
        assertEquals(asList("进口混合坚果礼盒1.5kg", "安溪铁观音浓香型500g"), titles(second, R.id.tvVerticalTitle));

        // The fragment "铁观音" is enough to pick the row titled "安溪铁观音浓香型500g".
        row(second, "铁观音").performClick();
        Intent details = started(jd);
        assertEquals(ShopDetailsJDActivity.class.getName(), details.getComponent().getClassName());
        // JD goods ids are longs in JingDongDataBean, unlike the string ids of the Taobao
        // GoodsDataBean.
        assertEquals(700000000004L, ((JingDongDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // A request that fails after the screen closed changes nothing.
        closeWhileLoading(jd, () -> pullUp(secondPage.getView().findViewById(R.id.refreshLayout)));
    }

    @Test
    public void shortcutsOpenTheHotListAndThePickedGoods() throws Exception {
        HomeJDActivity jd = launch(HomeJDActivity.class, null);
        RecyclerView shortcuts = jd.findViewById(R.id.recyclerItem);
        rowTexts(shortcuts, R.id.tvTitle);

        row(shortcuts, "各大榜单").findViewById(R.id.ll).performClick();
        Intent hot = started(jd);
        assertEquals(JDGDBDListActivity.class.getName(), hot.getComponent().getClassName());
        JDGDBDListActivity top = launch(JDGDBDListActivity.class, hot);
        RecyclerView topList = top.findViewById(R.id.recyclerView);
        // The hot list fills in asynchronously, so this waits for all eight rows and then checks
        // only the first two.
        waitUntil("the hot list", () -> titles(topList, R.id.tvHorizontalTitle).size() == 8);
        assertEquals(asList("京东自营 头戴式蓝牙耳机", "65W氮化镓充电器多口"), titles(topList, R.id.tvHorizontalTitle).subList(0, 2));
        row(topList, "氮化镓").performClick();
        // The row click on the hot list starts the details screen with the goods'
        // JingDongDataBean; 700000000002 belongs to the charger row matched by "氮化镓".
        assertEquals(700000000002L, ((JingDongDataBean) started(top).getSerializableExtra("bean")).getGoods_id());

        // The shortcut is tapped through tapUntilStarted rather than by a single click followed by
        // started.
        Intent picked = tapUntilStarted(jd, row(shortcuts, "精选好货").findViewById(R.id.ll));
        assertEquals(JDListActivity.class.getName(), picked.getComponent().getClassName());
        // The shortcut's name is passed on as the "title" extra of the list it opens.
        assertEquals("精选好货", picked.getStringExtra("title"));
        JDListActivity lists = launch(JDListActivity.class, picked);
        ViewPager pages = lists.findViewById(R.id.viewPager);
        RecyclerView first = pageList(pages, 0, R.id.recyclerView);
        waitUntil("the picked goods", () -> !titles(first, R.id.tvVerticalTitle).isEmpty());
        assertEquals(asList("女士羊毛针织开衫外套", "女款冰丝阔腿裤夏季薄款"), titles(first, R.id.tvVerticalTitle));
    }

    /**
     * Every list in this file reads its titles through rowTitles with the same pattern; only the
     * view id differs, vertical rows against horizontal ones.
     */
    private static List<String> titles(RecyclerView list, int id) {
        return rowTitles(list, id, "^缩a?");
    }
}

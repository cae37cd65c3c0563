package com.zalbeto.mss.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The PDD channel: per-category goods from the PDD goods server, and the ranked lists its
 * shortcuts open; each goods row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePDDActivityTest extends BrowsingTestSupport {

    @Test
    public void channelShowsEachCategorysGoods() throws Exception {
        HomePDDActivity pdd = launch(HomePDDActivity.class, null);
        assertEquals(asList("食品", "母婴", "水果"), tabTitles((TabLayout) pdd.findViewById(R.id.xTabLayout)).subList(0, 3));
        ViewPager pages = pdd.findViewById(R.id.viewPager);
        RecyclerView first = pageList(pages, 0, R.id.recyclerView);
        assertEquals(asList("方领连衣裙", "百搭卫衣"), titles(first, R.id.tvVerticalTitle));
        // The server holds two goods in this category: with pages of two, the second is empty,
        // which ends the spinner and keeps the goods shown.
        Fragment secondPage = pageOfSize(pages, 1, 2);
        pages.setCurrentItem(1);
        RecyclerView second = pageList(pages, 1, R.id.recyclerView);
        assertEquals(asList("清洁抹布", "玻璃杯"), titles(second, R.id.tvVerticalTitle));
        pullUpAndWait(secondPage, System.getProperty("app.server"));
        assertEquals(asList("清洁抹布", "玻璃杯"), titles(second, R.id.tvVerticalTitle));
        // A category the server has no goods in shows the empty state.
        pages.setCurrentItem(2);
        waitUntil("the empty state", () -> texts(pdd).contains("暂无数据"));

        row(second, "玻璃杯").performClick();
        Intent details = started(pdd);
        assertEquals(ShopDetailsPDDActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(800000000008L, ((PinDuoDuoDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // A refresh that fails after the screen closed changes nothing.
        closeWhileLoading(pdd, pdd::onRefresh);
    }

    @Test
    public void shortcutsOpenRankedLists() throws Exception {
        HomePDDActivity pdd = launch(HomePDDActivity.class, null);
        RecyclerView shortcuts = pdd.findViewById(R.id.recyclerItem);
        assertEquals(asList("实时热卖", "高佣榜单", "精编商品", "优质推荐", "限时精品"), rowTexts(shortcuts, R.id.tvTitle));

        // The hot list ranks by sales, the high-commission list by commission.
        PDDRankListActivity hot = open(pdd, shortcuts, "实时热卖");
        assertEquals(asList("手机支架", "有线耳机", "牛肉干"), ranked(hot).subList(0, 3));
        PDDRankListActivity rich = open(pdd, shortcuts, "高佣榜单");
        List<String> byCommission = ranked(rich);
        assertEquals(asList("方领连衣裙", "牛肉干", "百搭卫衣"), byCommission.subList(0, 3));
        assertTrue(byCommission.size() == 8);

        // A row's coupon shows the coupon's value, not the price after it.
        View jerky = row((RecyclerView) rich.findViewById(R.id.recyclerView), "牛肉干");
        assertEquals("10", ((TextView) jerky.findViewById(R.id.tvHorizontalTicketMoney)).getText().toString());
        jerky.performClick();
        assertEquals(800000000001L, ((PinDuoDuoDataBean) started(rich).getSerializableExtra("bean")).getGoods_id());
    }

    private static PDDRankListActivity open(HomePDDActivity pdd, RecyclerView shortcuts, String name) throws Exception {
        Intent intent = tapUntilStarted(pdd, row(shortcuts, name).findViewById(R.id.ll));
        assertEquals(name, intent.getStringExtra("title"));
        return launch(PDDRankListActivity.class, intent);
    }

    private static List<String> ranked(PDDRankListActivity list) throws Exception {
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitUntil("the ranked goods", () -> !titles(rows, R.id.tvHorizontalTitle).isEmpty());
        return titles(rows, R.id.tvHorizontalTitle);
    }

    private static List<String> titles(RecyclerView list, int id) {
        return rowTitles(list, id, "^缩a?");
    }
}

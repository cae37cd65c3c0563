/*
 * Launches JiuKuaiJiuGoodsActivity with no extras and checks two price tabs. Each tab holds a
 * single Taobao goods with its final price, and tapping a row opens ShopDetailsActivity with that
 * goods' bean.
 */
package com.zalbeto.mss.ui.activity;

import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** 9.9 goods: each price tab lists the Taobao goods whose final price falls in its range. */
@RunWith(RobolectricTestRunner.class)
public class JiuKuaiJiuGoodsActivityTest extends BrowsingTestSupport {

    @Test
    public void eachPriceTabListsItsGoods() throws Exception {
        // The home screen's 9.9 channel starts the screen with no extras.
        JiuKuaiJiuGoodsActivity a = launch(JiuKuaiJiuGoodsActivity.class, null);
        ViewPager pages = a.findViewById(R.id.viewPager);

        // Tab 1 holds only "钥匙扣"; its price of 3 is shown with one decimal, as "3.0".
        RecyclerView low = tab(pages, 1);
        assertEquals(singletonList("钥匙扣"), rowTexts(low, R.id.tvTitle));
        assertEquals(singletonList("3.0"), rowTexts(low, R.id.tvMoney));

        RecyclerView high = tab(pages, 3);
        assertEquals(singletonList("便签本"), rowTexts(high, R.id.tvTitle));
        assertEquals(singletonList("9.0"), rowTexts(high, R.id.tvMoney));

        // The details intent is obtained through tapUntilStarted rather than by a single click
        // followed by started.
        Intent details = tapUntilStarted(a, row(high, "便签本"));
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600000000014", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());
    }

    /** Selects a price tab and waits for its goods. */
    private static RecyclerView tab(ViewPager pages, int page) throws Exception {
        // Selecting the page first lets the pager create it, and the tab's goods then load
        // asynchronously; the wait below covers that load.
        pages.setCurrentItem(page);
        RecyclerView list = pageList(pages, page, R.id.recyclerView);
        waitUntil("the goods of tab " + page, () -> !rowTexts(list, R.id.tvTitle).isEmpty());
        return list;
    }
}

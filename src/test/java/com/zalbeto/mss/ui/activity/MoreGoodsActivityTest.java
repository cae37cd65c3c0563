/*
 * Goes from the home tab's "more" link to MoreGoodsActivity by launching it with the very intent
 * MainActivity started. That intent is what gives the screen its categories. The test then checks
 * the four category tabs, the best sellers of the first and last tabs, and that a row opens
 * ShopDetailsActivity with that goods' bean.
 */
package com.zalbeto.mss.ui.activity;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.fragment.BrowsingTestSupport;
import com.zalbeto.mss.ui.fragment.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * "More" of the home coupon strip: one tab per category the home tab stored, each listing that
 * category's best sellers; a row opens its details.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreGoodsActivityTest extends BrowsingTestSupport {

    @Test
    public void eachCategoryTabListsItsBestSellers() throws Exception {
        MainActivity main = startHome();
        // The click is made on the HomeFragment's own view, and started(main) returns the intent
        // that MainActivity recorded for it.
        fragment(main, HomeFragment.class).getView().findViewById(R.id.tvMoreGoods).performClick();
        Intent open = started(main);
        assertEquals(MoreGoodsActivity.class.getName(), open.getComponent().getClassName());

        // Launching with the intent the home screen started, not a bare one, is what passes on the
        // categories the home tab stored.
        MoreGoodsActivity more = launch(MoreGoodsActivity.class, open);
        // The whole tab list is compared, so it must hold exactly these four categories in this
        // order.
        assertEquals(asList("女装", "美食", "数码", "居家"), tabTitles((TabLayout) more.findViewById(R.id.xTabLayout)));
        ViewPager pages = more.findViewById(R.id.viewPager);
        RecyclerView first = pageList(pages, 0, R.id.recyclerView);
        waitUntil("the first tab's goods", () -> !rowTexts(first, R.id.tvTitle).isEmpty());
        assertEquals(asList("纯棉T恤", "碎花连衣裙", "加绒卫衣"), rowTexts(first, R.id.tvTitle));

        // Index 3 is the fourth and last of the four tabs; the pager jumps straight to it without
        // visiting the ones in between.
        pages.setCurrentItem(3);
        RecyclerView last = pageList(pages, 3, R.id.recyclerView);
        waitUntil("the last tab's goods", () -> !rowTexts(last, R.id.tvTitle).isEmpty());
        assertEquals(asList("纯棉毛巾", "保温杯", "收纳盒"), rowTexts(last, R.id.tvTitle));

        row(last, "保温杯").performClick();
        Intent details = started(more);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // Taobao goods ids are strings in GoodsDataBean; "600000000012" belongs to the "保温杯" row.
        assertEquals("600000000012", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());
    }
}

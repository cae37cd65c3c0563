/*
 * Walks the categories tab of MainActivity. After its tab is tapped, the left list must hold four
 * top categories, and the right list the sub-categories of whichever category is selected. openSub
 * turns a cell of the right pane's grid into the intent of the goods-list screen, whose type,
 * title and cid extras are checked. The launched list is read through titles. A sub-category with
 * goods leads to a details screen, and one without shows the empty state.
 */
package com.zalbeto.mss.ui.fragment;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/**
 * The categories tab: the category tree from the goods server, a sub-category opening the list of
 * its goods, and a goods row opening its details.
 */
@RunWith(RobolectricTestRunner.class)
public class SortFragmentTest extends BrowsingTestSupport {

    @Test
    public void categoryTreeOpensSubCategoryGoods() throws Exception {
        MainActivity main = launch(MainActivity.class, null);
        // The tab bar appears after setup, so rb_tab_two is polled for before it is tapped.
        waitUntil("the tabs", () -> main.findViewById(R.id.rb_tab_two) != null);
        main.findViewById(R.id.rb_tab_two).performClick();
        waitUntil("the categories tab", () -> fragment(main, SortFragment.class) != null);
        View root = fragment(main, SortFragment.class).getView();
        RecyclerView left = root.findViewById(R.id.classify_left);
        RecyclerView right = root.findViewById(R.id.classify_right);
        // Four left rows mark the loaded tree; the right list already shows the first category's
        // children without any tap.
        waitUntil("the categories", () -> rowTexts(left, R.id.tvTitle).size() == 4);
        assertEquals(asList("女装", "美食", "数码", "居家"), rowTexts(left, R.id.tvTitle));
        assertEquals(asList("上衣", "连衣裙", "卫衣", "T恤"), rowTexts(right, R.id.tvTitle));

        // Position 2 is the third category; its children replace the right list at once, since the
        // assertion follows without a wait.
        left.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(asList("配件", "耳机", "充电器", "数据线"), rowTexts(right, R.id.tvTitle));
        // Cell 0 is the first child of the grid, and its title and cid travel in the intent.
        Intent open = openSub(right, 0);
        assertEquals(FragmentActivity.FRAGMENT_sort_two_list, open.getIntExtra("type", 0));
        assertEquals("耳机", open.getStringExtra("title"));
        // cid is read as a string extra.
        assertEquals("3", open.getStringExtra("cid"));

        FragmentActivity list = launch(FragmentActivity.class, open);
        RecyclerView goods = list.findViewById(R.id.xRecyclerView);
        // The goods arrive after launch, so titles are polled until one appears.
        waitUntil("the goods", () -> !titles(goods).isEmpty());
        assertEquals(singletonList("真无线蓝牙耳机降噪长续航"), titles(goods));
        row(goods, "蓝牙耳机").performClick();
        Intent details = started(list);
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // 600000000007 is the id of the only goods in this sub-category.
        assertEquals("600000000007", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // A sub-category without goods shows the empty state.
        left.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Position 1 selects the second category; cell 2 of its grid is its third child.
        assertEquals(asList("零食", "坚果", "饼干", "茶叶"), rowTexts(right, R.id.tvTitle));
        Intent tea = openSub(right, 2);
        assertEquals("茶叶", tea.getStringExtra("title"));
        assertEquals("2", tea.getStringExtra("cid"));
        FragmentActivity empty = launch(FragmentActivity.class, tea);
        // The empty-state text is awaited across the whole screen, and the goods list must stay
        // empty.
        waitUntil("the empty state", () -> texts(empty).contains("暂无数据"));
        assertTrue(titles(empty.findViewById(R.id.xRecyclerView)).isEmpty());
    }

    /** Taps a cell of the right pane's grid and returns the screen it opens. */
    private static Intent openSub(RecyclerView right, int cell) throws Exception {
        // The grid sits in the right list's first row.
        GridView grid = right.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.gridView);
        // With a null convertView the adapter builds a fresh cell view, including the listener on
        // its ll.
        View view = grid.getAdapter().getView(cell, null, grid);
        // The right list's context is taken as the activity; tapUntilStarted taps ll until an
        // intent is queued and returns it.
        return tapUntilStarted((android.app.Activity) right.getContext(), view.findViewById(R.id.ll));
    }

    private static List<String> titles(RecyclerView goods) {
        // Same title view and extra argument as FreeOfChargeFragmentTest's titles.
        return rowTitles(goods, R.id.tvHorizontalTitle, "缩啊");
    }
}

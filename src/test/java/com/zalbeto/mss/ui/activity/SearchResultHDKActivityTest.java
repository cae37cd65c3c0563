/*
 * Checks the Taobao result screen that SearchResultActivity forwards to: sorting, switching the
 * layout, paging, keyword suggestions and the empty state. Each test opens SearchResultActivity
 * with a "title" extra and builds the result screen from the intent it starts. Titles are checked
 * with SearchResultV2ActivityTest.expect, whose title fixtures this class shares, on a tall screen
 * so every row is laid out.
 */
package com.zalbeto.mss.ui.activity;

import static com.zalbeto.mss.ui.activity.SearchResultV2ActivityTest.CUP;
import static com.zalbeto.mss.ui.activity.SearchResultV2ActivityTest.DRESS;
import static com.zalbeto.mss.ui.activity.SearchResultV2ActivityTest.HOODIE;
import static com.zalbeto.mss.ui.activity.SearchResultV2ActivityTest.TEE;
import static com.zalbeto.mss.ui.activity.SearchResultV2ActivityTest.expect;
import static com.zalbeto.mss.ui.activity.SearchV2ActivityTest.names;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.base.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

/**
 * The Taobao result screen that SearchResultActivity forwards to, as the phone recharge page
 * opens it with a "title" extra; haodanku's supersearch answers it from the stub.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h3000dp")
public class SearchResultHDKActivityTest extends AppTestSupport {

    @Test
    public void resultsSortSwitchLayoutAndOpenAnItem() throws Exception {
        SearchResultHDKActivity a = open("女");
        View page = a.findViewById(R.id.progressActivity);
        expect(page, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);
        a.findViewById(R.id.llSalesNumber).performClick();
        // Sorting by sales gives an order of its own, different from the default.
        expect(page, R.id.tvHorizontalTitle, TEE, CUP, DRESS, HOODIE);
        a.findViewById(R.id.llPrice).performClick();
        // A second click on price reverses the order of the first one.
        expect(page, R.id.tvHorizontalTitle, TEE, CUP, HOODIE, DRESS);
        a.findViewById(R.id.llPrice).performClick();
        expect(page, R.id.tvHorizontalTitle, DRESS, HOODIE, CUP, TEE);
        a.findViewById(R.id.ivFilter).performClick();
        // The filter icon switches to the other layout, whose rows show their titles in a
        // different view; the order is kept.
        expect(page, R.id.tvVerticalTitle, DRESS, HOODIE, CUP, TEE);

        ((RecyclerView) a.findViewById(R.id.xRecyclerView)).getChildAt(4).performClick();
        // The list's first child is not a goods row, so child 4 is the fourth title, TEE, whose
        // bean carries goods id 600000000002.
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("600000000002", ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());
    }

    @Test
    public void loadMoreContinuesFromTheServersCursor() throws Exception {
        SearchResultHDKActivity a = open("女");
        View page = a.findViewById(R.id.progressActivity);
        expect(page, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);
        // goods.json holds fewer goods than a page of 20: pages of 2 show the paging.
        Field size = BaseActivity.class.getDeclaredField("SIZE");
        size.setAccessible(true);
        size.setInt(a, 2);
        // The recommend sort loads the first page again, now two goods long.
        a.findViewById(R.id.llRecommend).performClick();
        expect(page, R.id.tvHorizontalTitle, DRESS, TEE);
        RecyclerView rows = a.findViewById(R.id.xRecyclerView);
        // Reporting the scroll as idle at the end of the list asks for the next page, which
        // continues from the position the server returned.
        rows.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        expect(page, R.id.tvHorizontalTitle, DRESS, TEE, HOODIE, CUP);
    }

    @Test
    public void aSuggestedKeywordReplacesTheResultsAndNoMatchShowsTheEmptyState() throws Exception {
        SearchResultHDKActivity a = open("中国移动 10元");
        // This keyword matches nothing in the stub, so the screen shows the no-data message.
        waitUntil("the empty state", () -> texts(a).contains(Constants.noDataMessage));

        a.findViewById(R.id.ivSearchClose).performClick();
        EditText box = a.findViewById(R.id.etSearch);
        // Robolectric's Activity.getCurrentFocus answers from a field of its own, not the window.
        shadowOf(a).setCurrentFocus(box);
        box.setText("耳机");
        RecyclerView suggestions = a.findViewById(R.id.recyclerView);
        waitUntil("suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertTrue(texts(suggestions).contains("蓝牙耳机"));
        // The first suggestion is the one tapped; it becomes the search keyword shown above the
        // results.
        suggestions.getChildAt(0).findViewById(R.id.tvTitle).performClick();
        assertEquals("蓝牙耳机", ((TextView) a.findViewById(R.id.tvSearch)).getText().toString());
        // The history keeps the keyword that was searched.
        assertTrue(names().contains("蓝牙耳机"));
        // The results are replaced by the one good found for the tapped keyword.
        expect(a.findViewById(R.id.progressActivity), R.id.tvHorizontalTitle, "真无线蓝牙耳机降噪长续航");
    }

    /** Starts SearchResultActivity with the extra its callers pass and the screen it forwards to. */
    private static SearchResultHDKActivity open(String keyword) {
        // SearchResultActivity is only created, not resumed, because it finishes at once after
        // starting the result screen.
        SearchResultActivity first = Robolectric.buildActivity(SearchResultActivity.class,
                new Intent().putExtra("title", keyword)).create().get();
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SearchResultHDKActivity.class.getName(), next.getComponent().getClassName());
        // Building from the forwarded intent gives the result screen the same extras the
        // forwarding screen passed on.
        return Robolectric.buildActivity(SearchResultHDKActivity.class, next).setup().get();
    }
}

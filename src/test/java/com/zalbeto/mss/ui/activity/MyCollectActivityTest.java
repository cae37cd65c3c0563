/*
 * Registers and logs in a new user and stores three favourites through the API before
 * MyCollectActivity opens. The screen lists them newest first, so ids added in the order 2, 7, 11
 * appear as 11, 7, 2. Each delete removes one row, and ShopDetailsActivityTest.favourites()
 * confirms what the server still keeps. Taps on a row are spaced past one second by waiting, so
 * that each click is accepted.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dalmenex.http.ApiManager;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.maosso.applibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The user's favourites as the user page opens them: the goods the server keeps, newest first,
 * each removed on its own, and each opening its goods page.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCollectActivityTest extends AccountTestSupport {

    /**
     * Reads only the rows currently attached to the RecyclerView, in on-screen order, so the
     * result reflects what is laid out rather than the adapter's full data.
     */
    private static List<String> titles(RecyclerView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(((TextView) list.getChildAt(i).findViewById(R.id.tvHorizontalTitle)).getText().toString());
        }
        return out;
    }

    @Test
    public void listsTheKeptGoodsAndRemovesThemOneByOne() throws Exception {
        logIn(register(null));
        // Added in the order 2, 7, 11; the list below is expected in the reverse order.
        for (String id : Arrays.asList("600000000002", "600000000007", "600000000011")) {
            ApiManager.getApiService().addCollection(id).toBlocking().first();
        }
        MyCollectActivity a = Robolectric.setupActivity(MyCollectActivity.class);
        RecyclerView list = a.findViewById(R.id.recyclerView);
        waitUntil("the favourites", () -> list.getChildCount() == 3);
        assertEquals(Arrays.asList("缩啊纯棉加厚毛巾4条装吸水", "缩啊真无线蓝牙耳机降噪长续航", "缩啊纯棉宽松圆领短袖T恤女白色"), titles(list));
        // Checks that these texts appear anywhere on screen, without tying them to a particular
        // row.
        assertTrue(texts(a).containsAll(Arrays.asList("25", "¥35", "棉里家纺")));

        // Row 1 is the middle favourite, 600000000007, so the two remaining rows keep their
        // relative order.
        list.getChildAt(1).findViewById(R.id.tvDel).performClick();
        waitUntil("the removal", () -> "删除成功".equals(ShadowToast.getTextOfLatestToast()) && list.getChildCount() == 2);
        assertEquals(Arrays.asList("缩啊纯棉加厚毛巾4条装吸水", "缩啊纯棉宽松圆领短袖T恤女白色"), titles(list));
        assertEquals(Arrays.asList("600000000011", "600000000002"), ShopDetailsActivityTest.favourites());

        // Taps within a second of the last one are dropped; the next one opens the goods page.
        long tapped = System.currentTimeMillis();
        waitUntil("a second to pass", () -> System.currentTimeMillis() > tapped + 1000);
        // After the removal, row 1 is 600000000002, which is the goods id the opened details
        // screen must carry.
        list.getChildAt(1).findViewById(R.id.llHorizontal).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("600000000002", ((GoodsDataBean) open.getSerializableExtra("bean")).getGoods_id());

        // 2100 ms since the first tap leaves more than another second after the open tap, which
        // came just after the 1000 ms mark.
        waitUntil("another second to pass", () -> System.currentTimeMillis() > tapped + 2100);
        // Row 0 is now 600000000011, so only 600000000002 should remain on screen and on the
        // server.
        list.getChildAt(0).findViewById(R.id.tvDel).performClick();
        waitUntil("the second removal", () -> list.getChildCount() == 1);
        assertEquals(Arrays.asList("缩啊纯棉宽松圆领短袖T恤女白色"), titles(list));
        assertEquals(Arrays.asList("600000000002"), ShopDetailsActivityTest.favourites());
    }
}

/*
 * Tests the find tab in MainActivity against the stub haodanku pages, which are fetched directly
 * with server to build the expected texts. The helpers do the touch work. rows finds the shown
 * list with a given adapter. row scrolls to a position and lays the list out until that row has a
 * view. pull drags the list's parent layout as a finger would, and pullUp combines the two to load
 * more. Copy, save and open actions drop taps that come within about a second of an earlier one,
 * so afterASecond sits between those taps. NATIVE graphics mode lets BitmapFactory decode the
 * saved pictures' real bytes.
 */
package com.zalbeto.mss.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.network.Constants;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.ui.adapter.FindHDKAdapter;
import com.zalbeto.mss.ui.adapter.FindHDKGoodsAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The find tab: the daily goods posts and the subject posts as the haodanku stand-in pages them,
 * copying a post's text, saving its pictures, opening its goods; the business-school page.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FindFragmentTest extends AppTestSupport {

    @Test
    public void findTabPagesPostsAndCopiesSavesAndOpensThem() throws Exception {
        // The find tab's button exists only once MainActivity has built its tabs, hence the wait
        // before clicking it.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the tabs", () -> main.findViewById(R.id.rb_tab_four) != null);
        main.findViewById(R.id.rb_tab_four).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil("the posts", () -> rows(root, FindHDKAdapter.class) != null
                && rows(root, FindHDKAdapter.class).getChildCount() > 0);

        // Every post of the server's first page, in its order, then one end row after load-more.
        JsonArray posts = server("v2.api.haodanku.com/selected_item/apikey/k/min_id/1").getAsJsonArray("data");
        RecyclerView list = rows(root, FindHDKAdapter.class);
        pullUp(list);
        // Loading more adds only one end row after the first page's posts, so the count is posts
        // plus one.
        waitUntil("the end row", () -> list.getAdapter().getItemCount() == posts.size() + 1);
        List<String> expected = new ArrayList<>();
        for (JsonElement p : posts) {
            expected.add(p.getAsJsonObject().get("title").getAsString());
        }
        assertEquals(expected, shown(list, R.id.tvHorizontalTitle, posts.size()));
        // The end row must show some text.
        assertTrue(texts(row(list, posts.size())).size() > 0);

        // Copy the second post's text.
        JsonObject second = posts.get(1).getAsJsonObject();
        row(list, 1).findViewById(R.id.tvCopyText).performClick();
        // The copied text is the post's copy_content with each <br> turned into a newline.
        assertEquals(second.get("copy_content").getAsString().replace("<br>", "\n"), clipboard(main));
        assertEquals("文案已复制", ShadowToast.getTextOfLatestToast());
        // Clicked right after, the first post's copy is dropped, so the clipboard still holds the
        // second post's text.
        row(list, 0).findViewById(R.id.tvCopyText).performClick();
        assertEquals("a second click within a second is ignored",
                second.get("copy_content").getAsString().replace("<br>", "\n"), clipboard(main));

        // Save the first post's pictures (clicks within a second of another are ignored).
        File dir = new File(Environment.getExternalStorageDirectory(), "mss");
        // Files saved by earlier tests may already be there, so only growth is checked.
        int before = dir.exists() ? dir.list().length : 0;
        // Without this wait the save tap would come within a second of the copy tap and be
        // dropped.
        afterASecond();
        row(list, 0).findViewById(R.id.tvSaveImg).performClick();
        waitUntil("the saved toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        File[] saved = dir.listFiles();
        assertTrue(saved.length > before);
        // Every file in the folder must decode as a picture, including any left by earlier tests.
        for (File f : saved) {
            try (FileInputStream in = new FileInputStream(f)) {
                assertNotNull(f.getName(), BitmapFactory.decodeStream(in));
            }
        }

        // Open the second post's goods.
        afterASecond();
        // Drains activities started earlier so the next one read is the one this tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        row(list, 1).findViewById(R.id.llToDetails).performClick();
        Intent details = shadowOf(main).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), details.getComponent().getClassName());
        // The goods id handed to the details screen is the post's itemid.
        assertEquals(second.get("itemid").getAsString(), ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // The subject posts: each with its goods; copy one's text, open a goods of another.
        ViewPager pager = pager(main);
        // Page 1 of the pager holds the subject posts, each with a grid of its goods.
        pager.setCurrentItem(1);
        waitUntil("the subjects", () -> rows(root, FindHDKGoodsAdapter.class) != null
                && rows(root, FindHDKGoodsAdapter.class).getChildCount() > 0);
        JsonArray subjects = server("v2.api.haodanku.com/subject_hot/apikey/k/min_id/1").getAsJsonArray("data");
        RecyclerView subjectList = rows(root, FindHDKGoodsAdapter.class);
        List<String> subjectTexts = new ArrayList<>();
        for (JsonElement s : subjects) {
            subjectTexts.add(s.getAsJsonObject().get("copy_text").getAsString());
        }
        assertEquals(subjectTexts, shown(subjectList, R.id.tvContent, subjects.size()));
        row(subjectList, 1).findViewById(R.id.tvCopyText).performClick();
        assertEquals(subjectTexts.get(1), clipboard(main));
        // The third goods of the first subject, matched by the grid's third cell (index 2).
        JsonObject goods = subjects.get(0).getAsJsonObject().getAsJsonArray("item_data").get(2).getAsJsonObject();
        RecyclerView cells = row(subjectList, 0).findViewById(R.id.recyclerView);
        assertEquals(3, cells.getAdapter().getItemCount());
        cells.getChildAt(2).performClick();
        details = shadowOf(main).getNextStartedActivity();
        assertEquals(goods.get("itemid").getAsString(), ((GoodsDataBean) details.getSerializableExtra("bean")).getGoods_id());

        // The business school page.
        pager.setCurrentItem(2);
        // Page 2 is a web page; the test waits for its WebView to be created before reading the
        // loaded address.
        waitUntil("the web page", () -> find(root, WebView.class) != null);
        assertEquals(Constants.wechatHomepageUrl, shadowOf(find(root, WebView.class)).getLastLoadedUrl());
    }

    @Test
    public void refreshedListsStayUsableAndAnAnswerAfterTheAppClosedIsIgnored() throws Exception {
        // The controller is kept so the test can destroy the activity itself later on.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = app.get();
        waitUntil("the tabs", () -> main.findViewById(R.id.rb_tab_four) != null);
        main.findViewById(R.id.rb_tab_four).performClick();
        View root = main.getWindow().getDecorView();
        waitUntil("the posts", () -> rows(root, FindHDKAdapter.class) != null
                && rows(root, FindHDKAdapter.class).getChildCount() > 0);
        RecyclerView posts = rows(root, FindHDKAdapter.class);
        // Moving to page 1 makes the subject list be built and shown, so both lists can be
        // exercised.
        pager(main).setCurrentItem(1);
        waitUntil("the subjects", () -> rows(root, FindHDKGoodsAdapter.class) != null
                && rows(root, FindHDKGoodsAdapter.class).getChildCount() > 0);
        RecyclerView subjects = rows(root, FindHDKGoodsAdapter.class);

        // Either list scrolls while its refreshed first page is on its way.
        for (RecyclerView list : Arrays.asList(posts, subjects)) {
            // row(list, 0) brings the top into view so the downward pull starts a refresh.
            // Scrolling while the refresh is on its way must not break the list, and the refreshed
            // first page must leave the same count, so it is not appended.
            int count = list.getAdapter().getItemCount();
            row(list, 0);
            pull(list, 1);
            list.scrollBy(0, list.getHeight());
            waitUntil("the refreshed page", () -> list.getAdapter().getItemCount() == count);
        }

        // A server answering 404 ends the load-more spinner.
        row(subjects, subjects.getAdapter().getItemCount() - 1);
        // An address the stub answers with 404 must still end the load-more spinner and leave the
        // goods shown.
        BrowsingTestSupport.pullUpAndWait(BrowsingTestSupport.fragment(main, FindHDKGoodsFragment.class),
                System.getProperty("app.server") + "/nosuch");

        // Requests that fail after the app closed change nothing.
        withServer(SERVER_DOWN, () -> {
            for (RecyclerView list : Arrays.asList(posts, subjects)) {
                row(list, 0);
                pull(list, 1);
            }
            app.pause().stop().destroy();
            letLateAnswersArrive();
        });
    }

    /** The find tab's pager: daily posts, subjects, business school. */
    private static ViewPager pager(MainActivity main) {
        // The pager of the first FindFragment among the activity's fragments; null if there is
        // none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof FindFragment) {
                return f.getView().findViewById(R.id.viewPager);
            }
        }
        return null;
    }

    /** What the stub server answers at app.server/host/path. */
    public static JsonObject server(String path) throws Exception {
        // The path starts with the proxied host name, which the stub server serves under
        // app.server.
        URL url = new URL(System.getProperty("app.server") + "/" + path);
        try (InputStreamReader in = new InputStreamReader(url.openStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /**
     * Text of the first item in the primary clip; throws if nothing has been copied yet.
     */
    public static String clipboard(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    static void afterASecond() throws Exception {
        // 1100 ms clears the one-second guard on repeated taps with a margin of 100 ms.
        long end = System.currentTimeMillis() + 1100;
        waitUntil("a second", () -> System.currentTimeMillis() > end);
    }

    /** The texts of one view in each of the first n rows, scrolling them into sight. */
    static List<String> shown(RecyclerView list, int id, int n) throws Exception {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            out.add(((TextView) row(list, i).findViewById(id)).getText().toString());
        }
        return out;
    }

    /**
     * scrollToPosition only takes effect on the next layout, so the list is measured and laid out
     * again at its current size until the row at that position has a view holder.
     */
    public static View row(RecyclerView list, int position) throws Exception {
        list.scrollToPosition(position);
        waitUntil("row " + position, () -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Scrolls to the last row and drags the list up past its end, as a user loads more. */
    static void pullUp(RecyclerView list) throws Exception {
        // Scrolls to the last row so the drag starts with the list already at its end.
        row(list, list.getAdapter().getItemCount() - 1);
        pull(list, -1);
    }

    /** Drags the list 600 px down (direction 1) or up (-1) from its edge, as a user pulls it. */
    static void pull(RecyclerView list, int direction) {
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = direction > 0 ? 10 : layout.getHeight() - 10;
        for (float[] step : Arrays.asList(new float[]{MotionEvent.ACTION_DOWN, y}, new float[]{MotionEvent.ACTION_MOVE, y + direction * 40},
                new float[]{MotionEvent.ACTION_MOVE, y + direction * 600}, new float[]{MotionEvent.ACTION_UP, y + direction * 600})) {
            // All events share one timestamp; each is recycled once dispatched.
            MotionEvent e = MotionEvent.obtain(t, t, (int) step[0], x, step[1], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }

    /**
     * Depth-first search for the first RecyclerView whose adapter is of the given class and which
     * is shown; isShown skips lists on pager pages that are off screen.
     */
    public static RecyclerView rows(View v, Class<?> adapter) {
        if (v instanceof RecyclerView && adapter.isInstance(((RecyclerView) v).getAdapter()) && v.isShown()) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = rows(((ViewGroup) v).getChildAt(i), adapter);
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

}

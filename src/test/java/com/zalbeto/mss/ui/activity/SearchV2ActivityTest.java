/*
 * Drives the search screen through Robolectric. Each test reaches SearchV2Activity the way the
 * home page does, by building SearchActivity and following the intent it starts, then works the
 * screen's views and checks the intent sent to the result screen. Search history is shared state
 * kept by HistoryCacheSvc, so each test empties it first and reads it back through names(). A
 * static timestamp keeps search taps more than a second apart across both tests, because the
 * screen drops quicker taps.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.ui.fragment.SearchPDDFragment;
import com.zalbeto.mss.ui.fragment.SearchTBFragment;
import com.zalbeto.mss.util.db.HistoryAPI;
import com.zalbeto.mss.util.db.HistoryCacheSvc;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The goods search screen as the home page opens it: SearchActivity forwards to SearchV2Activity,
 * whose tabs show the stored history, and whose box asks the suggest host while typing.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchV2ActivityTest extends AppTestSupport {

    /**
     * Time of the last tapSearch call. It is static so the spacing also holds between tests in the
     * same JVM, and it starts at 0 so the first wait passes at once.
     */
    private static long searchTapped;

    @Test
    public void typedTextGetsSuggestionsAndEmptyTextIsRefused() throws Exception {
        // Emptying the store first lets the later names() check see only this test's search.
        HistoryCacheSvc.deleteAllList();
        // The home page's scan opens the search with type 1 and the scanned text.
        SearchV2Activity a = open(new Intent().putExtra("type", 1).putExtra("title", "耳机")).get();
        EditText box = a.findViewById(R.id.etSearch);
        // The title extra from the home page's intent is placed in the search box.
        assertEquals("耳机", box.getText().toString());
        RecyclerView suggestions = a.findViewById(R.id.recyclerView);
        // Suggestions arrive asynchronously, so the list is polled until it shows before its texts
        // are compared.
        waitUntil("suggestions", () -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("蓝牙耳机", "真无线蓝牙耳机降噪长续航", "头戴耳机", "京东自营 头戴式蓝牙耳机",
                "有线耳机", "有线耳机入耳式高音质"), texts(suggestions));

        // Clicking the third suggestion searches that text: the result screen opens on tab 0 and
        // the text becomes the only stored entry.
        suggestions.getChildAt(2).findViewById(R.id.tvTitle).performClick();
        assertResults(a, "头戴耳机", 0);
        assertEquals(Arrays.asList("头戴耳机"), names());

        // Clearing the box also closes the suggestion list once the text is empty.
        a.findViewById(R.id.ivDelete).performClick();
        assertEquals("", box.getText().toString());
        waitUntil("the suggestions to close", () -> suggestions.getVisibility() == View.GONE);
        // With an empty box the tap only shows a toast and starts no screen.
        tapSearch(a);
        assertEquals("搜索内容不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void historyTagsSearchAgainAndAreClearedAfterConfirming() throws Exception {
        HistoryCacheSvc.deleteAllList();
        // The later entry, at time 2000, is listed first in the tags, so tags run newest first.
        save("连衣裙", 1000);
        save("坚果", 2000);
        ActivityController<SearchV2Activity> controller = open(new Intent());
        SearchV2Activity a = controller.get();
        // The tags of the first tab are read from the SearchTBFragment's own view.
        ViewGroup tbTags = fragment(a, SearchTBFragment.class).getView().findViewById(R.id.flowLayout);
        assertEquals(Arrays.asList("坚果", "连衣裙"), texts(tbTags));

        // A search is stored under its own text, even where a stored entry contains that text.
        ((EditText) a.findViewById(R.id.etSearch)).setText("连衣");
        tapSearch(a);
        assertResults(a, "连衣", 0);
        // Pausing and resuming makes the tab show the stored history again: the new entry comes
        // first, and the older ones keep their order.
        controller.pause().resume();
        assertEquals(Arrays.asList("连衣", "坚果", "连衣裙"), texts(tbTags));

        ViewPager pager = a.findViewById(R.id.viewPager);
        pager.setCurrentItem(2);
        // The PDD tab's fragment may have no view right after the page change, so fragment() is
        // polled until it returns one.
        waitUntil("the PDD tab", () -> fragment(a, SearchPDDFragment.class) != null);
        View pdd = fragment(a, SearchPDDFragment.class).getView();
        ViewGroup pddTags = pdd.findViewById(R.id.flowLayout);
        assertEquals(Arrays.asList("连衣", "坚果", "连衣裙"), texts(pddTags));
        pddTags.getChildAt(1).performClick();
        // A tag tapped on the PDD tab searches again with tab index 2, and after the reload that
        // entry moves to the front.
        assertResults(a, "坚果", 2);
        controller.pause().resume();
        assertEquals(Arrays.asList("坚果", "连衣", "连衣裙"), texts(pddTags));

        pdd.findViewById(R.id.ivClear).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定清空历史搜索记录吗", shadowOf(dialog).getMessage().toString());
        // Cancelling the confirmation keeps all three stored entries and all three tags.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        assertEquals(3, names().size());
        assertEquals(3, pddTags.getChildCount());

        pdd.findViewById(R.id.ivClear).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil("the tags to go", () -> pddTags.getChildCount() == 0);
        assertTrue(names().isEmpty());
        assertTrue(texts(pdd).contains("抱歉，暂无历史搜索"));
    }

    /** Starts SearchActivity with the home page's extras and the screen it forwards to. */
    private static ActivityController<SearchV2Activity> open(Intent fromHome) {
        // It finishes in onCreate, so Android runs none of its later lifecycle steps.
        SearchActivity first = Robolectric.buildActivity(SearchActivity.class, fromHome).create().get();
        // SearchActivity must finish after starting the next screen.
        assertTrue(first.isFinishing());
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(SearchV2Activity.class.getName(), next.getComponent().getClassName());
        // setup() takes the forwarded screen through create, start and resume, so its views and
        // tabs exist on return.
        return Robolectric.buildActivity(SearchV2Activity.class, next).setup();
    }

    /** Taps the search button; the screen drops a tap within a second of the last one it took. */
    private static void tapSearch(SearchV2Activity a) throws Exception {
        // The wait must pass 1000 ms after the last recorded tap.
        waitUntil("a second since the last search tap", () -> System.currentTimeMillis() > searchTapped + 1000);
        a.findViewById(R.id.tvCancel).performClick();
        // The time is recorded after the click, so the next tap waits from the moment this one
        // happened.
        searchTapped = System.currentTimeMillis();
    }

    private static void assertResults(SearchV2Activity a, String keyword, int tab) {
        // getNextStartedActivity removes the intent it returns, so each check consumes exactly one
        // started screen.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultV2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals(keyword, next.getStringExtra("title"));
        // Defaulting to -1 makes a missing index extra fail against every expected tab.
        assertEquals(tab, next.getIntExtra("index", -1));
    }

    private static Fragment fragment(SearchV2Activity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            // Fragments without a view are skipped, so a null result means the wanted tab is not
            // built yet and callers can poll.
            if (type.isInstance(f) && f.getView() != null) {
                return f;
            }
        }
        return null;
    }

    private static void save(String name, long time) {
        HistoryAPI h = new HistoryAPI();
        h.setName(name);
        h.setTime(time);
        // Type 0 is the type names() reads back through getAllListType(0).
        h.setType(0);
        HistoryCacheSvc.createOrUpdate(h);
    }

    /**
     * Stored names in the order HistoryCacheSvc returns them for type 0.
     */
    static List<String> names() {
        List<String> out = new ArrayList<>();
        for (HistoryAPI h : HistoryCacheSvc.getAllListType(0)) {
            out.add(h.getName());
        }
        return out;
    }
}

package com.zalbeto.mss.ui.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalmenex.http.RetrofitManager;
import com.dalmenex.network.UserSession;
import com.zalbeto.mss.ui.activity.AccountTestSupport;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers for the goods-browsing tests: finding fragments and rows, reading row texts and the
 * activity a tap started; users come from AccountTestSupport.
 */
public abstract class BrowsingTestSupport extends AccountTestSupport {

    private static final List<ActivityController<?>> LAUNCHED = new ArrayList<>();

    /** Starts an activity (null intent: none) and keeps it to be closed after the test. */
    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        LAUNCHED.add(controller);
        return controller.get();
    }

    /**
     * Starts logged out: an earlier test may leave a user logged in whose profile the app has not
     * fetched, and the goods lists need the profile of a logged-in user. Tests that need a user log
     * one in.
     */
    @Before
    public void startLoggedOut() {
        UserSession.getInstance().logout();
    }

    /**
     * Lets the requests still on their way answer within this test, then closes the screens it
     * opened, so neither their answers nor app-wide events reach them in later tests.
     */
    @After
    public void closeScreens() throws Exception {
        okhttp3.Dispatcher calls = RetrofitManager.getInstance().buildOkHttpClient().dispatcher();
        waitUntil("the requests on their way", () -> calls.runningCallsCount() == 0);
        for (int i = LAUNCHED.size() - 1; i >= 0; i--) {
            LAUNCHED.get(i).pause().stop().destroy();
        }
        LAUNCHED.clear();
    }

    /** The first added fragment of a class, searched through nested fragment managers. */
    public static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        return find(activity.getSupportFragmentManager(), type);
    }

    private static <T extends Fragment> T find(FragmentManager manager, Class<T> type) {
        for (Fragment f : manager.getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
            T nested = f.isAdded() ? find(f.getChildFragmentManager(), type) : null;
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }

    /** The texts of the visible TextViews with one id under a view, in layout order. */
    public static List<String> idTexts(View root, int id) {
        List<String> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View view, int id, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view.getId() == id && view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, out);
            }
        }
    }

    /**
     * The texts with one id in the rows of a list, in adapter order, after laying the list out
     * tall enough to hold every row.
     */
    public static List<String> rowTexts(RecyclerView list, int id) {
        layOut(list, 6000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (holder != null) {
                out.addAll(idTexts(holder.itemView, id));
            }
        }
        return out;
    }

    /** The same, without the hidden lead-in (leadIn, a pattern) the adapters put before a title. */
    public static List<String> rowTitles(RecyclerView list, int id, String leadIn) {
        List<String> out = new ArrayList<>();
        for (String t : rowTexts(list, id)) {
            out.add(t.replaceFirst(leadIn, ""));
        }
        return out;
    }

    /** The row of a list whose texts include one containing text; null when none is laid out. */
    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            for (String t : texts(child)) {
                if (t.contains(text)) {
                    return child;
                }
            }
        }
        return null;
    }

    /** Lays a list out again at a fixed size, so rows past the first screen get views too. */
    public static void layOut(View view, int heightPx) {
        view.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(heightPx, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 720, heightPx);
    }

    /** The activity the given one started last, or fails. */
    public static Intent started(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("no activity started");
        }
        return next;
    }

    /**
     * Taps a view until the host starts an activity: the app drops taps within a second or two of
     * the last one it took.
     */
    public static Intent tapUntilStarted(Activity host, View view) throws Exception {
        waitUntil("a screen to open", () -> {
            view.performClick();
            return shadowOf(host).peekNextStartedActivity() != null;
        });
        return started(host);
    }

    /** Drags a list's refresh layout up past its trigger and lets go, as a user asks for more. */
    public static void pullUp(View layout) {
        long t = android.os.SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() - 10;
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 10; step++) {
            layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + step * 10, android.view.MotionEvent.ACTION_MOVE, x, y - step * 40, 0));
        }
        layout.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 120, android.view.MotionEvent.ACTION_UP, x, y - 400, 0));
    }

    /** The page of a pager of fragments, asking the server for pages of this many goods. */
    public static Fragment pageOfSize(ViewPager pages, int page, int size) throws Exception {
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page);
        java.lang.reflect.Field field = com.zalbeto.mss.base.BaseFragment.class.getDeclaredField("SIZE");
        field.setAccessible(true);
        field.setInt(f, size);
        return f;
    }

    /**
     * Pulls a goods page's list up with the server at this address and waits for the spinner to
     * stop; no empty state then covers the goods the page shows.
     */
    public static void pullUpAndWait(Fragment page, String server) throws Exception {
        ViewGroup layout = page.getView().findViewById(com.maosso.applibs.R.id.refreshLayout);
        View spinner = layout.getChildAt(layout.getChildCount() - 1);
        withServer(server, () -> {
            pullUp(layout);
            org.junit.Assert.assertEquals(View.VISIBLE, spinner.getVisibility());
            waitUntil("the spinner to stop", () -> spinner.getVisibility() == View.GONE);
        });
        org.junit.Assert.assertFalse(texts(page.getView()).contains(com.dalmenex.network.Constants.noDataMessage));
    }

    /** Makes a request while the server is down, closes the screen, and lets the failure arrive. */
    public static void closeWhileLoading(Activity screen, Step request) throws Exception {
        withServer(SERVER_DOWN, () -> {
            request.run();
            for (ActivityController<?> c : LAUNCHED) {
                if (c.get() == screen) {
                    c.pause().stop().destroy();
                    LAUNCHED.remove(c);
                    break;
                }
            }
            letLateAnswersArrive();
        });
    }

    /** The main screen once the home tab has its category tabs (and has stored them). */
    public static com.zalbeto.mss.MainActivity startHome() throws Exception {
        com.zalbeto.mss.MainActivity main = launch(com.zalbeto.mss.MainActivity.class, null);
        waitUntil("the home tab", () -> fragment(main, HomeFragment.class) != null);
        android.support.design.widget.TabLayout tabs = fragment(main, HomeFragment.class).getView()
                .findViewById(com.maosso.applibs.R.id.xTabLayout);
        waitUntil("the category tabs", () -> tabs.getTabCount() == 4);
        return main;
    }

    /** The titles of a pager's tabs. */
    public static List<String> tabTitles(android.support.design.widget.TabLayout tabs) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            out.add(tabs.getTabAt(i).getText().toString());
        }
        return out;
    }

    /** The list of one page of a pager of fragments, once that page has rows. */
    public static RecyclerView pageList(ViewPager pages, int page, int listId) throws Exception {
        Fragment f = ((android.support.v4.app.FragmentPagerAdapter) pages.getAdapter()).getItem(page);
        waitUntil("page " + page, () -> f.getView() != null);
        RecyclerView list = f.getView().findViewById(listId);
        waitUntil("the rows of page " + page, () -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return list;
    }
}

/*
 * Drives the free-goods screen end to end against the app's server through the BrowsingTestSupport
 * helpers. A new account is authorized with authorizeByApp and logged in. It claims one goods and
 * is refused a second, then opens its own free orders. Finally a logged-out tap is checked. The
 * single test needs its steps in this order: the refusal and the own-orders list both rest on the
 * first claim that the server recorded for the same user. open and claim are the shared steps, and
 * titles reads the horizontal titles of a list.
 */
package com.zalbeto.mss.ui.fragment;

import static java.util.Arrays.asList;
import static java.util.Collections.singletonList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/**
 * Free of charge: the free goods from the app's server, claiming one (which opens its buy link),
 * the one-claim rule, the user's own free orders, and the login a logged-out tap asks for.
 */
@RunWith(RobolectricTestRunner.class)
public class FreeOfChargeFragmentTest extends BrowsingTestSupport {

    @Test
    public void claimingAFreeGoodsOpensItsLinkAndListsItAsTheUsersOwn() throws Exception {
        // register(null) makes a fresh account, and authorizeByApp runs before logIn, so the
        // session is already authorized when the screen opens.
        Account user = register(null);
        call("GET", "/own/api/tb/authorizeByApp", null, user);
        logIn(user);

        FragmentActivity free = open(FragmentActivity.FRAGMENT_free);
        RecyclerView list = free.findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the test polls until at least one horizontal title is
        // present before comparing the full order.
        waitUntil("the free goods", () -> !rowTexts(list, R.id.tvHorizontalTitle).isEmpty());
        assertEquals(asList("编织数据线Type-C快充1米两条装", "黄油曲奇饼干网红零食整箱", "纯棉加厚毛巾4条装吸水",
                "纯棉宽松圆领短袖T恤女白色"), titles(list));

        // claim taps the row and then confirms the notice dialog; the buy link is expected only
        // after that confirmation.
        claim(list, "黄油曲奇");
        // peekNextStartedActivity looks at the queued intent without removing it, leaving it for
        // started() to read next.
        waitUntil("the buy link", () -> org.robolectric.Shadows.shadowOf(free).peekNextStartedActivity() != null);
        Intent buy = started(free);
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        // Only the ending of the link is checked, the goods id of the row claimed above, since the
        // part before it comes from the server.
        assertTrue(buy.getDataString(), buy.getDataString().endsWith("/static/buy/600000000005"));

        // Only one free goods per user.
        FragmentActivity again = open(FragmentActivity.FRAGMENT_free);
        // A second instance of the screen loads the list again; claiming a different goods there
        // must end in the refusal toast, not a buy link.
        RecyclerView list2 = again.findViewById(R.id.recyclerView);
        waitUntil("the free goods", () -> !rowTexts(list2, R.id.tvHorizontalTitle).isEmpty());
        claim(list2, "编织数据线");
        waitUntil("the refusal", () -> "您已领取过免单商品".equals(ShadowToast.getTextOfLatestToast()));

        // tvBtn is tapped on the first screen, so started(free) reads the intent that screen
        // queued; its type extra selects the own-orders page.
        free.findViewById(R.id.tvBtn).performClick();
        Intent mine = started(free);
        assertEquals(FragmentActivity.FRAGMENT_free_me, mine.getIntExtra("type", 0));
        // The queued intent is launched by hand, since Robolectric records started activities
        // without creating them.
        FragmentActivity me = launch(FragmentActivity.class, mine);
        RecyclerView own = me.findViewById(R.id.recyclerView);
        waitUntil("the user's free goods", () -> !rowTexts(own, R.id.tvStatus).isEmpty());
        // Exactly one status line proves the refused second claim added no order.
        assertEquals(singletonList("首单免单，返 24.9 元"), rowTexts(own, R.id.tvStatus));

        // Logged out, a tap asks for the login.
        UserSession.getInstance().logout();
        // After logout the list still loads, so reading the free goods needs no login.
        FragmentActivity out = open(FragmentActivity.FRAGMENT_free);
        RecyclerView list3 = out.findViewById(R.id.recyclerView);
        waitUntil("the free goods", () -> !rowTexts(list3, R.id.tvHorizontalTitle).isEmpty());
        // A logged-out tap is a plain click on llHorizontal with no notice to confirm, and the
        // next started intent must be the login screen.
        row(list3, "纯棉加厚毛巾").findViewById(R.id.llHorizontal).performClick();
        assertEquals(LoginActivity.class.getName(), started(out).getComponent().getClassName());
    }

    private static FragmentActivity open(int type) {
        // FragmentActivity picks its page from the int extra type, so each call opens a fresh
        // screen of the given kind.
        Intent intent = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FragmentActivity.class).putExtra("type", type);
        return launch(FragmentActivity.class, intent);
    }

    /** Taps a free goods and agrees in the notice that follows. */
    private static void claim(RecyclerView list, String title) {
        row(list, title).findViewById(R.id.llHorizontal).performClick();
        // getLatestDialog returns the most recently shown dialog, so the notice must already be up
        // when the tap returns, or tvEnter would be looked up on some other dialog.
        Dialog notice = ShadowDialog.getLatestDialog();
        notice.findViewById(R.id.tvEnter).performClick();
    }

    private static List<String> titles(RecyclerView list) {
        // Same title view and extra argument as SortFragmentTest's titles, so both lists are read
        // alike.
        return rowTitles(list, R.id.tvHorizontalTitle, "缩啊");
    }
}

/*
 * Drives the order list screen in its own-orders and team-orders forms, and the order query page
 * reached through FragmentActivity. Orders are placed through the stub, then the user logs in, and
 * each list is read by pulling the RecyclerView out of the ViewPager's fragment for a tab and
 * scrolling it row by row. Paging is triggered by a simulated upward drag on the list's parent
 * layout. The query test reads an order id straight from the API and then uses it in the UI.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.maosso.applibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MyOrderListActivityTest extends AccountTestSupport {

    /**
     * Parallel to TITLES: the goods id at index i is the product titled TITLES[i], so both are
     * indexed by the same i % 4 below.
     */
    private static final String[] GOODS = {"600000000001", "600000000002", "600000000003", "600000000004"};
    private static final String[] TITLES = {"春季新款碎花连衣裙女中长款", "纯棉宽松圆领短袖T恤女白色", "加绒连帽卫衣女秋冬款", "每日坚果混合果仁30袋礼盒"};

    /**
     * The user's orders come newest first, 20 a page, the next page on pulling up at the end;
     * the orders settle at once here, so the paid and invalid tabs are empty. Team orders show a
     * fan's order with the team share of its commission.
     */
    @Test
    public void listsOrdersByStatePagedAndTeamOrders() throws Exception {
        Account user = register(null);
        Account fan = register(user.invitecode);
        List<String> expected = new ArrayList<>();
        // Twenty-one orders are one more than a page of 20, so the last one can only appear after
        // a second page loads.
        for (int i = 0; i < 21; i++) {
            buy(user, GOODS[i % 4]);
            expected.add(TITLES[i % 4]);
        }
        // Titles were added oldest first; reversing them matches the list's newest-first order.
        Collections.reverse(expected);
        // The fan's order is placed after the user's, yet it must not show among the user's own 21
        // orders; it appears only on the team screen.
        buy(fan, "600000000006");
        logIn(user);

        MyOrderListActivity a = Robolectric.setupActivity(MyOrderListActivity.class);
        assertEquals("我的订单", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        // Tab 0 is the all-orders tab; tabs 1 and 3 stay empty below and tab 2 holds the settled
        // orders.
        RecyclerView all = list(a, 0);
        waitUntil("the first page", () -> all.getAdapter().getItemCount() == 20);
        assertEquals(expected.subList(0, 20), column(all, R.id.tvTitle));
        pullUp(all);
        waitUntil("the second page", () -> column(all, R.id.tvTitle).size() == 21);
        assertEquals(expected, column(all, R.id.tvTitle));
        // The footer text saying there is no more appears once the second, short page has loaded.
        assertTrue(texts(all).contains("没有更多了"));

        RecyclerView settled = list(a, 2);
        // Only the first page of 20 is loaded on the settled tab, since nothing pulls it up.
        waitUntil("the settled orders", () -> column(settled, R.id.tvTitle).size() == 20);
        assertEquals(Arrays.asList("暂无数据"), texts(list(a, 1)));
        assertEquals(Arrays.asList("暂无数据"), texts(list(a, 3)));

        // The "type" extra of 1 switches the same activity to team orders.
        MyOrderListActivity team = Robolectric.buildActivity(MyOrderListActivity.class,
                new Intent().putExtra("type", 1)).setup().get();
        assertEquals("团队订单", ((TextView) team.findViewById(R.id.tvTitle)).getText().toString());
        RecyclerView teamAll = list(team, 0);
        waitUntil("the team order", () -> column(teamAll, R.id.tvTitle).size() == 1);
        assertEquals(Arrays.asList("明前龙井绿茶春茶250g"), column(teamAll, R.id.tvTitle));
        // The team row shows the fan's order with the team share of its commission, not the
        // order's full commission.
        assertEquals(Arrays.asList("预估收益：¥3.78"), column(teamAll, R.id.tvEarnings));
    }

    /** The order query page, as the user page opens it: an empty field, an unknown and a known number. */
    @Test
    public void findsAnOrderByItsNumber() throws Exception {
        Account user = register(null);
        buy(user, "600000000002");
        logIn(user);
        // The order id is read from the API's first page, using the same offset-and-size path as
        // the list, because the UI does not show it in a form the test can copy.
        String orderId = call("GET", "/own/api/pc/myOrder/0/20/0", null, user)
                .getAsJsonArray("data").get(0).getAsJsonObject().get("order_id").getAsString();

        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class,
                new Intent().putExtra("type", FragmentActivity.FRAGMENT_ORDER_QUERY)).setup().get();
        waitUntil("the query page", () -> a.findViewById(R.id.etOrder) != null);
        EditText number = a.findViewById(R.id.etOrder);
        View query = a.findViewById(R.id.tvQuery);
        query.performClick();
        assertEquals("请输入订单号", ShadowToast.getTextOfLatestToast());
        // Prefixing a digit turns the real id into a number no order has.
        number.setText("1" + orderId);
        query.performClick();
        waitUntil("the refusal", () -> "订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        number.setText(orderId);
        query.performClick();
        waitUntil("the order", () -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("查询到订单\n[纯棉宽松圆领短袖T恤女白色]\n是否立即找回?"));
        // Every touchable view in the dialog whose text is the recover button's label gets
        // clicked.
        for (View v : dialog.getTouchables()) {
            if (v instanceof TextView && "找回".equals(((TextView) v).getText().toString())) {
                v.performClick();
            }
        }
        waitUntil("the confirmation", () -> "找回成功".equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Takes the fragment the pager adapter gives for the tab and returns its RecyclerView; the
     * fragment's view must already exist.
     */
    private static RecyclerView list(MyOrderListActivity a, int tab) {
        ViewPager pager = a.findViewById(R.id.viewPager);
        View root = ((android.support.v4.app.Fragment) ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter())
                .getItem(tab)).getView();
        return root.findViewById(R.id.recyclerView);
    }

    /** The texts of one view of every order row, read by scrolling the list as a user does. */
    private static List<String> column(RecyclerView list, int id) throws Exception {
        List<String> out = new ArrayList<>();
        // Each position is scrolled into view and pending UI tasks run, so its holder is bound
        // before being looked up; rows that lack the view id, such as a footer, or that have no
        // holder are skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            ShadowLooper.runUiThreadTasksIncludingDelayedTasks();
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            TextView text = holder == null ? null : holder.itemView.findViewById(id);
            if (text != null) {
                out.add(text.getText().toString());
            }
        }
        return out;
    }

    /** Scrolls to the end and drags the list up, which asks for the next page. */
    private static void pullUp(RecyclerView list) throws Exception {
        // The drag only counts as a pull-up once the list cannot scroll further down, hence the
        // wait after scrolling to the last row.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil("the end of the list", () -> !list.canScrollVertically(1));
        // Touches go to the list's parent, the layout that handles the pull gesture, not to the
        // list itself.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        // The finger goes down at y 300, moves to 280 and then to 0, and lifts there: a drag of
        // 300 pixels upward, with events 20 ms apart.
        float[] ys = {300, 280, 0, 0};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            MotionEvent e = MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0);
            layout.dispatchTouchEvent(e);
            e.recycle();
        }
    }
}

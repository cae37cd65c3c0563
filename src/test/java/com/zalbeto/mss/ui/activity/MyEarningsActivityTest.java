/*
 * Checks what the earnings screen shows for a user with their own orders, a direct fan's order and
 * one order placed in the previous month. Accounts and orders are created against the stub before
 * the user logs in, so the screen's first load already has them to read.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.maosso.applibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class MyEarningsActivityTest extends AccountTestSupport {

    /**
     * Own orders count whole, a direct fan's order counts its team share (10%); an order of the
     * last day of last month counts there and in the balance, not in this month's figures.
     */
    @Test
    public void showsTheEarningsOfTheUsersOrders() throws Exception {
        Account user = register(null);
        Account fan = register(user.invitecode);
        buy(user, "600000000001");
        buy(user, "600000000003");
        buy(fan, "600000000006");
        // The day of the month is read when the test runs, so the same call lands this order in
        // the previous month whatever today's date is.
        buy(user, "600000000010", Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        logIn(user);

        MyEarningsActivity a = Robolectric.setupActivity(MyEarningsActivity.class);
        TextView balance = a.findViewById(R.id.tvEarnings);
        // The figures arrive asynchronously, so the test polls the balance field first; every
        // later field is read once the balance is there.
        waitUntil("the earnings", () -> balance.getText().toString().equals("¥48.63"));
        System.out.println("Earnings show: " + texts(a));
        assertEquals("账户余额(元):  ¥48.63", ((TextView) a.findViewById(R.id.tvMoney)).getText().toString());
        assertEquals("40.83", ((TextView) a.findViewById(R.id.tvDayEarning)).getText().toString());
        assertEquals("3", ((TextView) a.findViewById(R.id.tvFKNumber)).getText().toString());
        assertEquals("40.83", ((TextView) a.findViewById(R.id.tvMonthEarning)).getText().toString());
        // The settled and the estimated figure of last month agree here, because only the one
        // order falls into that month.
        assertEquals("7.8", ((TextView) a.findViewById(R.id.tvLastMonthEarning)).getText().toString());
        assertEquals("7.8", ((TextView) a.findViewById(R.id.tvLastMonthEstimateEarning)).getText().toString());

        // The question-mark icon next to last month's settled figure opens a dialog whose text
        // must mention settled income.
        a.findViewById(R.id.ivWenHaoJSLast).performClick();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("结算收入"));
    }
}

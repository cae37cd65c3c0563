/*
 * Runs a full withdrawal flow for a user whose settled orders give a balance over 1,000. It builds
 * the account through AccountTestSupport, then opens WithdrawActivity three times. Each opening
 * waits for the balance from the server, since every withdrawal lowers the next balance. The last
 * opening moves on to the records screen and checks the two withdrawals there, newest first.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.maosso.applibs.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WithdrawActivityTest extends AccountTestSupport {

    /**
     * The balance comes from the user's settled orders, here over 1,000 and shown with a thousands
     * separator; amounts under 1 yuan or above the balance are refused on the screen, others go to
     * the server and show in the records, newest first.
     */
    @Test
    public void withdrawsWithinTheBalanceAndListsTheRecords() throws Exception {
        // The same two goods bought 30 times give the 1,111.50 balance waited for below, which is
        // 37.05 per pair.
        Account user = register(null);
        for (int i = 0; i < 30; i++) {
            buy(user, "600000000001");
            buy(user, "600000000003");
        }
        bindAliPay(user, "zfb" + user.mobile, "张三");
        logIn(user);

        WithdrawActivity a = Robolectric.setupActivity(WithdrawActivity.class);
        TextView balance = a.findViewById(R.id.tvAllMoney);
        waitUntil("the balance", () -> "1,111.50".equals(balance.getText().toString()));
        assertEquals("zfb" + user.mobile, ((TextView) a.findViewById(R.id.tvZfb)).getText().toString());
        assertEquals("张三", ((TextView) a.findViewById(R.id.tvName)).getText().toString());
        EditText money = a.findViewById(R.id.etMoney);
        // Confirm stays disabled while the amount is empty; any text enables it, even an amount
        // that is then refused.
        assertFalse(a.findViewById(R.id.tvConfirm).isEnabled());
        money.setText("0.99");
        assertTrue(a.findViewById(R.id.tvConfirm).isEnabled());
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("提现金额必须大于1元", ShadowToast.getTextOfLatestToast());
        // 1111.51 is one fen over the 1,111.50 balance, the smallest amount the screen must
        // refuse.
        money.setText("1111.51");
        a.findViewById(R.id.tvConfirm).performClick();
        assertEquals("提现金额不能大于可提现金额", ShadowToast.getTextOfLatestToast());
        money.setText("20");
        a.findViewById(R.id.tvConfirm).performClick();
        // A valid amount goes to the server; the screen finishes only once that request succeeds,
        // so the test waits for it.
        waitUntil("the withdrawal", a::isFinishing);
        assertEquals("申请已提交", ShadowToast.getTextOfLatestToast());

        // The rest of the balance, filled in by the "all" button.
        WithdrawActivity b = Robolectric.setupActivity(WithdrawActivity.class);
        TextView rest = b.findViewById(R.id.tvAllMoney);
        // 1,111.50 less the 20 withdrawn leaves 1,091.50.
        waitUntil("the new balance", () -> "1,091.50".equals(rest.getText().toString()));
        b.findViewById(R.id.tvAll).performClick();
        // The "all" button fills in the plain number, with no thousands separator and no trailing
        // zero.
        assertEquals("1091.5", ((EditText) b.findViewById(R.id.etMoney)).getText().toString());
        b.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the second withdrawal", b::isFinishing);

        WithdrawActivity c = Robolectric.setupActivity(WithdrawActivity.class);
        // After both withdrawals the balance shows 0.00; tvBtn then opens the records.
        waitUntil("the empty balance", () -> "0.00".equals(((TextView) c.findViewById(R.id.tvAllMoney)).getText().toString()));
        c.findViewById(R.id.tvBtn).performClick();
        Intent next = shadowOf(c).getNextStartedActivity();
        // The records screen is built from the intent the withdraw screen started, as the system
        // would.
        WithdrawRecordActivity records = Robolectric.buildActivity(WithdrawRecordActivity.class, next).setup().get();
        RecyclerView list = records.findViewById(R.id.recyclerView);
        waitUntil("the records", () -> texts(list).contains("+ 20.0"));
        System.out.println("Records show: " + texts(list));
        // Only the amount lines and the status lines are kept; the newest withdrawal, 1091.5,
        // comes first, and both are still pending.
        assertEquals(Arrays.asList("+ 1091.5", "处理中", "+ 20.0", "处理中"),
                texts(list).stream().filter(t -> t.startsWith("+") || t.equals("处理中")).collect(java.util.stream.Collectors.toList()));
    }
}

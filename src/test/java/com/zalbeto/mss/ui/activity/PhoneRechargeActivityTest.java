/*
 * Checks the phone recharge screen: it fills in the phone's own number, looks up the carrier, and
 * opens the search result screen for the chosen amount, titled with carrier and amount. Grid cells
 * are found by their title text and tapped through their inner layout. Started activities are read
 * from Robolectric's queue of started intents.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PhoneRechargeActivityTest extends AppTestSupport {

    /** Taps the grid cell that shows the label, once the grid shows it. */
    private static void choose(PhoneRechargeActivity a, String label) throws Exception {
        // Only cells laid out as grid children are searched; if no child's title matches, nothing
        // is clicked.
        GridView grid = a.findViewById(R.id.gridView);
        waitUntil("the cell " + label, () -> texts(grid).contains(label));
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (label.equals(((TextView) grid.getChildAt(i).findViewById(R.id.tvTitle)).getText().toString())) {
                grid.getChildAt(i).findViewById(R.id.ll).performClick();
                return;
            }
        }
    }

    private static boolean opened(PhoneRechargeActivity a, Class<?> screen) {
        // Drains the queue of started intents while searching, so a later call on the same
        // activity no longer sees the intents taken here.
        for (Intent next; (next = shadowOf(a).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void looksUpTheCarrierAndOpensTheRecharge() throws Exception {
        // The permission and the line number must be set before the activity starts, since it
        // reads the number when created.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf((TelephonyManager) RuntimeEnvironment.application.getSystemService(Context.TELEPHONY_SERVICE))
                .setLine1Number("+8613512345678");
        PhoneRechargeActivity a = Robolectric.setupActivity(PhoneRechargeActivity.class);
        TextView carrier = a.findViewById(R.id.tvPhone);
        // The +86 country prefix of the line number is dropped in the field.
        assertEquals("13512345678", ((EditText) a.findViewById(R.id.etPhone)).getText().toString());
        waitUntil("the carrier", () -> "中国移动".equals(carrier.getText().toString()));
        choose(a, "50元");
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(SearchResultActivity.class.getName(), next.getComponent().getClassName());
        // The started screen's title is the carrier name and the chosen amount joined by a space.
        assertEquals("中国移动 50元", next.getStringExtra("title"));

        // A number typed by hand is looked up again; the data tab offers its own amounts.
        PhoneRechargeActivity b = Robolectric.setupActivity(PhoneRechargeActivity.class);
        // It looks up the phone's own number first; that answer must not come after the typed one's.
        waitUntil("the own number's carrier", () -> "中国移动".equals(((TextView) b.findViewById(R.id.tvPhone)).getText().toString()));
        ((EditText) b.findViewById(R.id.etPhone)).setText("18612345678");
        // Setting the text triggers a new lookup; the wait for the first carrier above keeps that
        // earlier answer from replacing this one.
        waitUntil("the second carrier", () -> "中国联通".equals(((TextView) b.findViewById(R.id.tvPhone)).getText().toString()));
        // This switches the grid to the data amounts, among them 1G.
        b.findViewById(R.id.tvRechargeMB).performClick();
        choose(b, "1G");
        assertEquals("中国联通 1G", shadowOf(b).getNextStartedActivity().getStringExtra("title"));
        // A number of no carrier gets the lookup's error answer, which names none.
        ((EditText) b.findViewById(R.id.etPhone)).setText("12345678901");
        // The carrier label is emptied rather than left with the previous carrier.
        waitUntil("no carrier", () -> ((TextView) b.findViewById(R.id.tvPhone)).getText().toString().isEmpty());
    }

    @Test
    public void anAmountNeedsANumber() throws Exception {
        // No permission is granted here, so the number field starts empty.
        PhoneRechargeActivity a = Robolectric.setupActivity(PhoneRechargeActivity.class);
        choose(a, "10元");
        assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
        // A refused amount must start no activity at all, which opened checks across every queued
        // intent.
        assertFalse(opened(a, SearchResultActivity.class));
    }
}

/*
 * Checks the team screen's three fan lists: all fans, direct fans and recommended fans. Four
 * accounts are chained by invite codes, so the test can tell which levels each list covers and
 * that a fourth level is left out. Fans are recognised on screen by their 11-digit phone numbers.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.maosso.applibs.R;
import com.zalbeto.mss.ui.fragment.MyTeamListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class MyTeamActivityTest extends AccountTestSupport {

    /** Direct fans are those who registered with the user's code; recommended ones, with a fan's. */
    @Test
    public void showsTheFansByLevel() throws Exception {
        Account user = register(null);
        Account fan1 = register(user.invitecode);
        Account fan2 = register(user.invitecode);
        Account sub = register(fan1.invitecode);
        // This account sits three levels below the user, so none of the lists may show it.
        register(sub.invitecode);
        logIn(user);

        MyTeamActivity a = Robolectric.setupActivity(MyTeamActivity.class);
        waitUntil("the fans", () -> phones(a.fragment1).size() == 3);
        assertEquals(Arrays.asList(fan1.mobile, fan2.mobile, sub.mobile), phones(a.fragment1));
        assertEquals(Arrays.asList(fan1.mobile, fan2.mobile), phones(a.fragment2));
        assertEquals(Arrays.asList(sub.mobile), phones(a.fragment3));
        assertEquals("粉丝数：3", ((TextView) a.fragment1.getView().findViewById(R.id.tvFansCount)).getText().toString());
        assertEquals("粉丝数：1", ((TextView) a.fragment3.getView().findViewById(R.id.tvFansCount)).getText().toString());
        System.out.println("Team shows: " + texts(a.fragment1.getView()));
        // The second text in the list is the first fan's display name: a prefix plus the last four
        // digits of the 11-digit mobile.
        assertEquals("用户" + fan1.mobile.substring(7), texts(a.fragment1.getView()).get(1));
    }

    /**
     * Gives an empty list while the fragment has no view yet, so the wait keeps polling instead of
     * failing on null.
     */
    private static List<String> phones(MyTeamListFragment f) {
        View root = f.getView();
        return root == null ? Arrays.asList() : texts(root).stream().filter(t -> t.matches("1\\d{10}")).collect(Collectors.toList());
    }
}

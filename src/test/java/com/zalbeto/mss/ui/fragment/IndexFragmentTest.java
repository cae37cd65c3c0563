package com.zalbeto.mss.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.RadioButton;

import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.LoginActivityTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The main screen's five tabs: each tap shows its own page and hides the one before; the user's
 * page asks a logged-out user to log in first and opens once the login succeeds.
 */
@RunWith(RobolectricTestRunner.class)
public class IndexFragmentTest extends AppTestSupport {

    /** The one page of the tab bar's container that is shown. */
    private static Fragment shownPage(MainActivity main) {
        Fragment shown = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f.getId() == R.id.ll && f.isAdded() && !f.isHidden()) {
                assertEquals("one page shown", null, shown);
                shown = f;
            }
        }
        return shown;
    }

    private static void tapTab(MainActivity main, int id, Class<? extends Fragment> page) throws Exception {
        main.findViewById(id).performClick();
        waitUntil(page.getSimpleName(), () -> page.isInstance(shownPage(main)) && shownPage(main).getView() != null);
        assertTrue(((RadioButton) main.findViewById(id)).isChecked());
    }

    @Test
    public void eachTabShowsItsPage() throws Exception {
        UserSession.getInstance().logout();
        PreferenceStore.getInstance().put("app_yszc", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitUntil("the home page", () -> shownPage(main) instanceof HomeFragment);

        tapTab(main, R.id.rb_tab_two, SortFragment.class);
        tapTab(main, R.id.rb_tab_three, VideoHDKFragment.class);
        tapTab(main, R.id.rb_tab_four, FindFragment.class);
        tapTab(main, R.id.rb_tab_one, HomeFragment.class);
        assertFalse(((RadioButton) main.findViewById(R.id.rb_tab_four)).isChecked());

        // Logged out, 我的 opens the login screen and the page stays.
        main.findViewById(R.id.rb_tab_five).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertFalse(((RadioButton) main.findViewById(R.id.rb_tab_five)).isChecked());
        assertTrue(shownPage(main) instanceof HomeFragment);

        // Logging in there brings up the user's page.
        LoginActivity screen = Robolectric.buildActivity(LoginActivity.class, login).setup().get();
        LoginActivityTest.logIn(screen, "13800000000");
        waitUntil("the user's page", () -> shownPage(main) instanceof UserFragment && shownPage(main).getView() != null);
        assertTrue(UserSession.getInstance().isLoggedIn());
    }
}

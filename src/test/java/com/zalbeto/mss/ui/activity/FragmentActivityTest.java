/*
 * Opens FragmentActivity the way the user page does, with the fragment's type under "type", and
 * checks two of its fragments. The about-us fragment shows the version, and each of its three
 * links starts WebActivity with a TopicBean carrying one of the Constants URLs. The
 * customer-service fragment loads the WeChat homepage URL into its WebView and copies the service
 * name to the clipboard. WeChat is launched only once the package manager knows a launcher
 * activity for it. open() builds each screen and waits for the fragment's title view, and every
 * check reads views through that screen.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FragmentActivityTest extends AppTestSupport {

    /** Opens the screen as the user page does: the fragment's type under "type". */
    private static FragmentActivity open(int type) throws Exception {
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class,
                new Intent(RuntimeEnvironment.application, FragmentActivity.class).putExtra("type", type)).setup().get();
        // The fragment's views may not be in place right after setup, so this polls until tvTitle
        // can be found; without it the tests' findViewById calls could return null.
        waitUntil("the fragment", () -> a.findViewById(R.id.tvTitle) != null);
        return a;
    }

    @Test
    public void aboutUsShowsTheVersionAndOpensItsPages() throws Exception {
        // links and urls are paired by index, so the two arrays must keep the same order and
        // length; for example, i = 1 taps viewLicense2 and expects Constants.indexUrl.
        int[] links = {R.id.viewLicense, R.id.viewLicense2, R.id.viewLicense3};
        String[] urls = {Constants.protocolUrl, Constants.indexUrl, Constants.articleUrl2};
        for (int i = 0; i < links.length; i++) {
            // A fresh screen for each link means the started-activity queue read below holds only
            // the intent from this iteration's click.
            FragmentActivity a = open(FragmentActivity.FRAGMENT_ABOUT_US);
            assertEquals("关于我们", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
            // Version name and code as the manifest gives them (1.0 and 1), run together.
            assertEquals("1.01", ((TextView) a.findViewById(R.id.textVersion)).getText().toString());
            a.findViewById(links[i]).performClick();
            Intent next = shadowOf(a).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), next.getComponent().getClassName());
            // The URL travels inside the serialized TopicBean under "bean", not as a plain string
            // extra.
            assertEquals(urls[i], ((TopicBean) next.getSerializableExtra("bean")).getUrl());
        }
    }

    @Test
    public void serviceCopiesTheNameAndOpensWeChat() throws Exception {
        FragmentActivity a = open(FragmentActivity.FRAGMENT_SERVICE);
        assertEquals("专属客服", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        // The shadow WebView records the last URL it was asked to load, so this shows the fragment
        // loaded it while it was being set up.
        assertEquals(Constants.wechatHomepageUrl, shadowOf((WebView) a.findViewById(R.id.webView)).getLastLoadedUrl());
        String name = ((TextView) a.findViewById(R.id.tvServiceName)).getText().toString();
        assertFalse(name.isEmpty());
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);

        // Without WeChat the name is only copied.
        a.findViewById(R.id.tvCopy).performClick();
        assertEquals(name, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // A null here proves that no activity was started when no WeChat launcher could be found.
        assertNull(shadowOf(a).getNextStartedActivity());

        // Registers WeChat's launcher activity with a MAIN/LAUNCHER filter in the shadow package
        // manager, so that a launcher query for that package now resolves to it.
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        a.findViewById(R.id.tvCopy).performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(weChat, next.getComponent());
        // Only the NEW_TASK bit is tested, so other flags on the intent do not affect the
        // assertion.
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }
}

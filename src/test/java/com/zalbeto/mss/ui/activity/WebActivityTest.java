/*
 * Drives WebActivity through the page it is opened with: title, loaded address and user agent,
 * back handling through the WebView history, goods links, the home buttons and saving a
 * long-pressed image. open passes a TopicBean the way real callers do. web reaches the WebView
 * inside its container. The tests work through Robolectric's ShadowWebView: they push history
 * entries, call the installed WebViewClient directly and set hit-test results, then watch which
 * activities start, which toasts show and which files appear.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class WebActivityTest extends AppTestSupport {

    /** Opens the page as its callers do: the TopicBean under "bean". */
    private static WebActivity open(TopicBean bean) {
        return Robolectric.buildActivity(WebActivity.class,
                new Intent(RuntimeEnvironment.application, WebActivity.class).putExtra("bean", bean)).setup().get();
    }

    /**
     * The WebView has no id of its own; it is the first child of the x5_pop container.
     */
    private static WebView web(WebActivity a) {
        return (WebView) ((ViewGroup) a.findViewById(R.id.x5_pop)).getChildAt(0);
    }

    @Test
    public void showsTheTopicAndWalksBackThroughItsPages() throws Exception {
        // The title shown comes from the bean's first value and the loaded address from its
        // second.
        WebActivity a = open(new TopicBean("常见问题", Constants.questionUrl));
        assertEquals("常见问题", ((TextView) a.findViewById(R.id.tvTitle)).getText().toString());
        ShadowWebView page = shadowOf(web(a));
        assertEquals(Constants.questionUrl, page.getLastLoadedUrl());
        assertTrue(web(a).getSettings().getUserAgentString().endsWith(" Native_APP"));

        // A link followed inside the page adds to the history; back walks it before closing.
        page.pushEntryToHistory(Constants.questionUrl);
        // Two history entries let the WebView go back once. The first back tap calls goBack and
        // leaves one entry; the second tap has nothing to go back to, so the screen finishes.
        page.pushEntryToHistory(Constants.articleUrl3);
        a.findViewById(R.id.ivBack).performClick();
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(a.isFinishing());
        a.findViewById(R.id.ivBack).performClick();
        assertTrue(a.isFinishing());

        // The same walk, this time driven by the hardware back key instead of the on-screen arrow.
        WebActivity b = open(new TopicBean("官方公告", Constants.articleUrl6));
        shadowOf(web(b)).pushEntryToHistory(Constants.articleUrl6);
        shadowOf(web(b)).pushEntryToHistory(Constants.articleUrl1);
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadowOf(web(b)).getGoBackInvocations());
        assertFalse(b.isFinishing());
        b.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(b.isFinishing());
    }

    @Test
    public void goodsLinksOpenTheGoodsAndHomeCloses() throws Exception {
        WebActivity a = open(new TopicBean("天猫超市", "https://chaoshi.m.tmall.com/"));
        ImageView home = a.findViewById(R.id.ivBtn);
        // On this page the top-right button shows the home icon.
        assertEquals(R.drawable.ic_shouye, shadowOf(home.getDrawable()).getCreatedFromResId());

        // A goods link inside the page opens the goods screen instead; a repeat right after does not.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a),
                "https://detail.m.tmall.com/item.htm?id=600000000003&spm=a"));
        // The goods screen gets the number from the link's id parameter, 600000000003, as its
        // goods id; the rest of the query (spm) is dropped.
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ShopDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("600000000003", String.valueOf(((GoodsDataBean) next.getSerializableExtra("bean")).getGoods_id()));
        // The repeated link is still claimed (true), so the WebView does not load it, but no
        // second goods screen opens.
        assertTrue(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a),
                "https://detail.m.tmall.com/item.htm?id=600000000003"));
        assertNull(shadowOf(a).getNextStartedActivity());
        // Other addresses on the site are not claimed, so the WebView loads them itself.
        assertFalse(shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), "https://chaoshi.m.tmall.com/list"));

        // The goods button opens the last goods the page linked to.
        a.findViewById(R.id.llSearch).performClick();
        // llSearch reopens the goods from the last goods link, 600000000003 here, even after the
        // repeat was dropped.
        assertEquals("600000000003", String.valueOf(((GoodsDataBean) shadowOf(a).getNextStartedActivity().getSerializableExtra("bean")).getGoods_id()));

        home.performClick();
        assertTrue(a.isFinishing());
        // A fresh page is needed because a finished activity cannot show that llMain also closes.
        WebActivity b = open(new TopicBean("常见问题", Constants.questionUrl));
        b.findViewById(R.id.llMain).performClick();
        assertTrue(b.isFinishing());
    }

    @Test
    public void aLongPressedImageIsSaved() throws Exception {
        WebActivity a = open(new TopicBean("新手指引", Constants.articleUrl3));
        // A small 8×8 PNG is handed over as a base64 data URL, so this first save needs no
        // network.
        Bitmap picture = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP)));
        // The listener must consume the long press (true) for the save dialog to appear.
        assertTrue(shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a)));
        View save = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存");
        save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Saved pictures go to "mss" under external storage; the count assumes the folder started
        // empty in this test.
        File dir = new File(Environment.getExternalStorageDirectory(), "mss");
        assertEquals(1, dir.list().length);

        // An ordinary web image is saved from its address (the server's pictures are 16 px wide).
        ShadowToast.reset();
        shadowOf(web(a)).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                System.getProperty("app.server") + "/static/img/topic_0.png"));
        shadowOf(web(a)).getOnLongClickListener().onLongClick(web(a));
        find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存").performClick();
        waitUntil("the saved toast", () -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        String[] saved = dir.list();
        Arrays.sort(saved);
        assertEquals(2, saved.length);
        // The second name in sorted order is expected to be the server picture: 16 px wide, not 8
        // like the data-URL picture.
        assertEquals(16, BitmapFactory.decodeFile(new File(dir, saved[1]).getPath()).getWidth());
    }

    /**
     * Depth-first search for the first TextView, in child order, whose text equals text exactly;
     * dialog buttons are TextViews too. Returns null if none matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

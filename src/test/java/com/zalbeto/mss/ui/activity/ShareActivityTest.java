/*
 * Drives the share screens under Robolectric with native graphics, so bitmaps that are decoded,
 * drawn and saved hold real pixels. The first test starts on the find tab of MainActivity, logs in
 * when sharing asks for it, marks the user Taobao-authorized, and checks the ShareActivity poster,
 * its saved PNG, QR code, clipboard text and share-board intents. The second gives a token the
 * server cannot read, and the third builds the JD and PDD share screens from list data. The static
 * helpers at the end are package-visible, and logIn is public.
 */
package com.zalbeto.mss.ui.activity;

import static com.zalbeto.mss.ui.fragment.FindFragmentTest.clipboard;
import static com.zalbeto.mss.ui.fragment.FindFragmentTest.row;
import static com.zalbeto.mss.ui.fragment.FindFragmentTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.UserSession;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.adapter.FindHDKAdapter;
import com.zalbeto.mss.ui.fragment.FindFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.net.URL;

/**
 * Sharing a goods of the find tab: the share text from the server, the poster with the goods, its
 * prices and the QR code of the link the server gave, saved as a PNG, then handed to the share
 * board as text and as picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShareActivityTest extends AppTestSupport {

    @Test
    public void sharesAGoodsOfTheFindTabAsTextAndPoster() throws Exception {
        // Starting logged out makes the first share tap open the login screen.
        UserSession.getInstance().logout();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The tab bar may not be inflated right after setup, so it is polled.
        waitUntil("the tabs", () -> main.findViewById(R.id.rb_tab_four) != null);
        main.findViewById(R.id.rb_tab_four).performClick();
        waitUntil("the posts", () -> posts(main) != null && posts(main).getChildCount() > 0);
        // This drains every screen the main activity started while loading, so the next read sees
        // only what the share tap starts.
        while (shadowOf(main).getNextStartedActivity() != null) {
            continue;
        }
        // Logged out, share asks for the login first.
        row(posts(main), 1).findViewById(R.id.tvShare).performClick();
        Intent login = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        logIn(login);
        long authorized = shareRights();
        // Each later tap on the same row is also spaced more than a second after the previous
        // action.
        waitUntil("a second", () -> System.currentTimeMillis() > authorized + 1000);
        row(posts(main), 1).findViewById(R.id.tvShare).performClick();
        long clicked = System.currentTimeMillis();
        // A one-element array lets the lambda keep the intent it polled, since captured locals
        // must be effectively final.
        Intent[] started = new Intent[1];
        waitUntil("the share screen", () -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        assertEquals(ShareActivity.class.getName(), started[0].getComponent().getClassName());
        // Goods and share data reach the share screen as Serializable extras, and their titles
        // must agree.
        GoodsDataBean goods = (GoodsDataBean) started[0].getSerializableExtra("bean");
        ShareDataBean share = (ShareDataBean) started[0].getSerializableExtra("shareBean");
        assertEquals(goods.getTitle(), share.getTitle());

        // Storage permissions are granted before the screen is built, so it can write the poster
        // file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, started[0]).setup().get();
        // The screen draws its poster a second after the QR code shows; the goods picture comes
        // within that second.
        Bitmap picture;
        // The test downloads the same first small image itself to learn its centre colour, then
        // waits until the icon's bitmap has that colour at its centre.
        try (InputStream in = new URL(goods.getSmall_images().get(0)).openStream()) {
            picture = BitmapFactory.decodeStream(in);
        }
        int colour = picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
        ImageView icon = a.findViewById(R.id.ivIcon);
        // The loop idles the main looper, sleeps 20 ms between checks and fails after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (!(icon.getDrawable() instanceof BitmapDrawable) || centre(((BitmapDrawable) icon.getDrawable()).getBitmap()) != colour) {
            assertTrue("timed out waiting for the goods picture", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The poster is saved only after drawing, so fileName is polled until it names a PNG.
        waitUntil("the saved poster", () -> a.fileName != null && a.fileName.endsWith(".png"));
        assertEquals(goods.getTitle(), text(a, R.id.tvFzTitle));
        assertEquals("【券后价】" + goods.getJh_price(), text(a, R.id.tvFzQHJ));
        assertEquals("【优惠券】" + goods.getCoupon_amount(), text(a, R.id.tvFzYHQ));
        Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivEWM)).getDrawable()).getBitmap();
        String link = System.getProperty("app.server") + "/static/buy/" + goods.getGoods_id();
        // The QR bitmap must match, pixel for pixel, one that QrCodeUtils builds at size 240 from
        // app.server plus /static/buy/ and the goods id.
        assertTrue(qr.sameAs(QrCodeUtils.createQrCode(link, 240)));
        ScrollView sv = a.findViewById(R.id.sv);
        Bitmap poster = decode(new File(a.fileName));
        // The saved poster covers the whole scroll content, not only the visible part of the
        // ScrollView.
        assertEquals(sv.getWidth(), poster.getWidth());
        assertEquals(sv.getChildAt(0).getHeight(), poster.getHeight());
        // Window positions give the icon's offset inside the content. For example, an icon at (40,
        // 300), content at (0, 100) and a 200×200 icon give poster pixel (140, 300), which must
        // have the goods picture's centre colour.
        int[] at = new int[2];
        int[] top = new int[2];
        icon.getLocationInWindow(at);
        sv.getChildAt(0).getLocationInWindow(top);
        assertEquals(colour, poster.getPixel(at[0] - top[0] + icon.getWidth() / 2, at[1] - top[1] + icon.getHeight() / 2));

        // The text: copied, then shared to the picked platform.
        a.findViewById(R.id.tvShareText).performClick();
        String text = clipboard(a);
        // The copied text starts with the title, a dash line and the original price, and holds the
        // token in parentheses with every ￥ removed.
        assertTrue(text, text.startsWith(share.getTitle() + "\n-------\n原价：" + share.getZk_price()));
        assertTrue(text, text.contains("(" + share.getShare_token().replace("￥", "") + ")"));
        assertEquals("文案已复制到剪贴板", ShadowToast.getTextOfLatestToast());
        // Item 0 of the board sends the copied text as plain text.
        Intent send = pick(a, 0);
        assertEquals("text/plain", send.getType());
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // The poster: kept on the phone, or shared as a picture.
        a.findViewById(R.id.tvShareImg).performClick();
        AlertDialog board = ShadowAlertDialog.getLatestAlertDialog();
        // Item 4 of the board saves the poster, and the toast names the same path as fileName.
        assertEquals("保存到手机", board.getListView().getAdapter().getItem(4));
        shadowOf(board).clickOnItem(4);
        assertEquals("图片已保存到手机,路径:" + a.fileName, ShadowToast.getTextOfLatestToast());
        a.findViewById(R.id.tvShareImg).performClick();
        send = pick(a, 1);
        assertEquals("image/*", send.getType());
        // The Uri's path is read as a file, and that picture must equal the saved poster.
        Bitmap shared = decode(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()));
        assertTrue(shared.sameAs(poster));

        // Back on the find tab: the same post's token, then its comment with the token put in.
        waitUntil("a second", () -> System.currentTimeMillis() > clicked + 1000);
        row(posts(main), 1).findViewById(R.id.tvCopyTkl).performClick();
        waitUntil("the token", () -> "口令已复制".equals(ShadowToast.getTextOfLatestToast()));
        // The token copied from the find tab is the same one the share screen received.
        assertEquals(share.getShare_token(), clipboard(main));
        long copied = System.currentTimeMillis();
        waitUntil("a second", () -> System.currentTimeMillis() > copied + 1000);
        row(posts(main), 1).findViewById(R.id.tvCopyPL).performClick();
        waitUntil("the comment", () -> "评论已复制".equals(ShadowToast.getTextOfLatestToast()));
        // The copied comment ends with the token placed inside its fixed closing words.
        assertTrue(clipboard(main), clipboard(main).endsWith(" 复制" + share.getShare_token() + "打开手淘"));
    }

    @Test
    public void aTokenTheServerCannotReadGivesNoPoster() throws Exception {
        // The goods has coupon amount "0" and an empty picture URL; the failed QR leaves the image
        // empty and no poster file saved.
        ShareDataBean share = new ShareDataBean();
        share.setTitle("unknown");
        share.setShare_token("￥NOSUCHTOKEN￥");
        GoodsDataBean goods = new Gson().fromJson("{\"coupon_amount\": \"0\", \"pict_url\": \"\"}", GoodsDataBean.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("bean", goods).putExtra("shareBean", share);
        ShareActivity a = Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
        waitUntil("the message", () -> "二维码生成失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, ((ImageView) a.findViewById(R.id.ivEWM)).getDrawable());
        assertEquals(null, a.fileName);
    }

    @Test
    public void sharesJdAndPddGoodsWithTheLinkTheServerGave() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Goods come from list responses read through FindFragmentTest.server for the JD and PDD
        // list paths.
        JsonObject jd = server("japi.jingtuitui.com/api/get_goods_list?page=1").getAsJsonObject("result");
        JsonArray pdd = server("api-gw.haojingke.com/index.php/v1/api/pdd/goodslist?page=1")
                .getAsJsonObject("data").getAsJsonArray("goods_list");
        Gson gson = new Gson();
        JingDongDataBean jdGoods = gson.fromJson(jd.getAsJsonArray("data").get(0), JingDongDataBean.class);
        JingDongLianMengDataBean jdUnionGoods = gson.fromJson(jd.getAsJsonArray("goods").get(1), JingDongLianMengDataBean.class);
        PinDuoDuoDataBean pddGoods = gson.fromJson(pdd.get(0), PinDuoDuoDataBean.class);
        PinDuoDuoDataBean pddGoods2 = gson.fromJson(pdd.get(1), PinDuoDuoDataBean.class);
        // Each row holds the screen class, its bean, the link passed as the "code" extra, and the
        // title the poster must show. The two PDD screens read their title from different getters.
        Object[][] cases = {
                {ShareJDActivity.class, jdGoods, jdGoods.getDiscount_link(), jdGoods.getGoods_name()},
                {ShareJD2Activity.class, jdUnionGoods, jdUnionGoods.getMaterialUrl(), jdUnionGoods.getSkuName()},
                {SharePDDActivity.class, pddGoods, pddGoods.getCouponurl(), pddGoods.getGoods_title()},
                {SharePDD2Activity.class, pddGoods2, pddGoods2.getCouponurl(), pddGoods2.getGoods_name()},
        };
        for (Object[] c : cases) {
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) c[0])
                    .putExtra("bean", (Serializable) c[1]).putExtra("code", (String) c[2]);
            // Only SharePDD2Activity is given a type extra, set to 1.
            if (c[0] == SharePDD2Activity.class) {
                intent.putExtra("type", 1);
            }
            Activity a = Robolectric.buildActivity((Class<? extends Activity>) c[0], intent).setup().get();
            String[] file = new String[1];
            // These screens are typed only as Activity here, so fileName is read by reflection.
            waitUntil("the saved poster", () -> (file[0] = (String) field(a, "fileName")) != null && file[0].endsWith(".png"));
            assertEquals(c[3], text(a, R.id.tvFzTitle));
            Bitmap qr = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ivEWM)).getDrawable()).getBitmap();
            // The QR must encode exactly the link given in the "code" extra.
            assertTrue(qr.sameAs(QrCodeUtils.createQrCode((String) c[2], 240)));
            ScrollView sv = a.findViewById(R.id.sv);
            Bitmap poster = decode(new File(file[0]));
            assertEquals(sv.getChildAt(0).getHeight(), poster.getHeight());

            a.findViewById(R.id.tvShareText).performClick();
            String text = clipboard(a);
            // The text holds the link in parentheses, and item 2 of the board must send that same
            // text.
            assertTrue(text, text.startsWith(c[3] + "\n-------\n") && text.contains("(" + c[2] + ")"));
            assertEquals(text, pick(a, 2).getStringExtra(Intent.EXTRA_TEXT));
        }

        // A JD goods without price info, which its goods page shows as 0, is shared at 0 too.
        JsonObject noPrice = jd.getAsJsonArray("goods").get(1).getAsJsonObject().deepCopy();
        noPrice.remove("priceInfo");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareJD2Activity.class)
                .putExtra("bean", gson.fromJson(noPrice, JingDongLianMengDataBean.class)).putExtra("code", jdUnionGoods.getMaterialUrl());
        ShareJD2Activity a = Robolectric.buildActivity(ShareJD2Activity.class, intent).setup().get();
        assertEquals("0", text(a, R.id.tvQHJ));
        assertEquals("原价 ¥0", text(a, R.id.tvYJ));
    }

    /**
     * The field is looked up only on the object's own class, not on its superclasses;
     * setAccessible allows private fields.
     */
    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Logs the seed user in with an SMS code on the login screen the app opened. */
    public static void logIn(Intent intent) throws Exception {
        // The code typed in comes from LoginActivityTest.sendCode for the same phone number; the
        // wait lasts until the screen finishes and the session holds a user.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.etPhone)).setText("13800000000");
        ((EditText) login.findViewById(R.id.etCode)).setText(LoginActivityTest.sendCode(login, "13800000000"));
        login.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the login", login::isFinishing);
        waitUntil("the user", () -> UserSession.getInstance().getUser() != null);
    }

    /**
     * Marks the logged-in user as Taobao-authorized, as AuthorizationActivity saves it after the
     * Taobao web page (which needs a real browser) answers; returns the time.
     */
    static long shareRights() {
        // This must follow a login, since getUser is used without a null check.
        UserBean user = UserSession.getInstance().getUser();
        user.setTb_auth(1);
        UserSession.getInstance().saveUser(user);
        return System.currentTimeMillis();
    }

    /** Picks a platform on the share board just opened; returns what is sent there. */
    static Intent pick(Activity a, int item) {
        // The click goes to the newest dialog, so the share board must have been opened just
        // before.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        // The board must start a chooser that wraps a SEND intent, and that inner intent is
        // returned.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    static Bitmap decode(File file) throws Exception {
        // A missing file or an image that will not decode fails with the path as the message.
        assertTrue(file.getPath(), file.isFile());
        try (FileInputStream in = new FileInputStream(file)) {
            Bitmap b = BitmapFactory.decodeStream(in);
            assertNotNull(file.getPath(), b);
            return b;
        }
    }

    static int centre(Bitmap b) {
        // Integer halving picks the centre; for example, a 101×101 bitmap is sampled at (50, 50).
        return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static RecyclerView posts(Activity a) {
        // Finds the list in the window that uses FindHDKAdapter; it can be null before the posts
        // load, which the callers' waits allow for.
        return FindFragmentTest.rows(a.getWindow().getDecorView(), FindHDKAdapter.class);
    }
}

/*
 * Checks the invitation screen reached from the home page's iv_home_huodong_4 button. Each of its
 * three poster pages must show the logged-in user's code and a QR bitmap identical to one made
 * locally from the invitation link. The left button must copy and share the text. The right button
 * must share the current poster as an image file. NATIVE graphics mode gives bitmaps real pixels,
 * so the QR comparison and the decoded image size are meaningful.
 */
package com.zalbeto.mss.ui.fragment;

import static com.zalbeto.mss.ui.fragment.FindFragmentTest.clipboard;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.ui.activity.AccountTestSupport;
import com.zalbeto.mss.ui.activity.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.FileInputStream;

/**
 * Inviting friends from the home page: the server's poster templates, each with the user's
 * invitation code and the QR code of the invitation link; the text copied and shared, the poster
 * shared as a picture.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class InvitationFragmentTest extends AccountTestSupport {

    @Test
    public void invitesWithTheUsersCodeOnEveryPoster() throws Exception {
        // Logged in before the app starts: a login on an open home page races its goods list,
        // which needs the profile of a logged-in user.
        logIn(register(null));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The code is read from the session after setup and is then expected on every poster and
        // in the link.
        String code = UserSession.getInstance().getUser().getInvitecode();

        // The home view appears after setup, so the button is polled for before the tap.
        waitUntil("the home page", () -> main.findViewById(R.id.iv_home_huodong_4) != null);
        main.findViewById(R.id.iv_home_huodong_4).performClick();
        // The tap only queues the intent; the invitation screen is then built from it by hand.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(FragmentActivity.class.getName(), intent.getComponent().getClassName());
        // Storage permissions are granted before the screen is built, ahead of writing and reading
        // the shared poster file.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        FragmentActivity a = Robolectric.buildActivity(FragmentActivity.class, intent).setup().get();
        // Three pager children mean all three posters are laid out; the null check covers the
        // polls made before the pager exists.
        waitUntil("the posters", () -> a.findViewById(R.id.viewPager) != null
                && ((ViewPager) a.findViewById(R.id.viewPager)).getChildCount() == 3);
        ViewPager pager = a.findViewById(R.id.viewPager);
        String link = System.getProperty("app.server") + "/static/invite/" + code;
        // The expected QR is built with the same helper at size 240, so sameAs compares the two
        // pixel for pixel.
        Bitmap qr = QrCodeUtils.createQrCode(link, 240);
        for (int i = 0; i < 3; i++) {
            View page = pager.getChildAt(i);
            assertEquals("邀请码：" + code, ((TextView) page.findViewById(R.id.tvCode)).getText().toString());
            Bitmap shown = ((BitmapDrawable) ((ImageView) page.findViewById(R.id.ivDownCode)).getDrawable()).getBitmap();
            // Bitmap.sameAs requires equal dimensions, config and pixel data.
            assertTrue(shown.sameAs(qr));
        }

        // The text: copied, then shared.
        a.findViewById(R.id.tvLeft).performClick();
        // The copied text must hold the download link and end with the invitation line carrying
        // the code.
        String text = clipboard(a);
        assertTrue(text, text.contains("下载链接：" + link) && text.endsWith("注册填写邀请口令：" + code));
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
        // Item 0 of the dialog shown after copying starts a chooser; its EXTRA_INTENT is the
        // actual send, which must carry the same text.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(text, send.getStringExtra(Intent.EXTRA_TEXT));

        // The second poster, shared as a picture of its size.
        pager.setCurrentItem(1);
        // setCurrentItem may settle later, so the page index is awaited before the right button is
        // tapped.
        waitUntil("the page", () -> pager.getCurrentItem() == 1);
        a.findViewById(R.id.tvRight).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", send.getType());
        View poster = pager.getChildAt(1).findViewById(R.id.llShareImg);
        // The EXTRA_STREAM uri's path is opened as a local file; the decoded bitmap must match the
        // width and height of the second page's llShareImg view.
        try (FileInputStream in = new FileInputStream(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath())) {
            Bitmap image = BitmapFactory.decodeStream(in);
            assertNotNull(image);
            assertEquals(poster.getWidth(), image.getWidth());
            assertEquals(poster.getHeight(), image.getHeight());
        }
    }
}

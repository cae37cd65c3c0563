/*
 * Walks a new user through the settings screen in one test, starting from MainActivity's fifth
 * tab. The user changes the nickname, picks, crops and uploads an avatar, opens the notification
 * screen and logs out. Robolectric only records started activities, so each next screen is built
 * by hand from the intent the previous one recorded, and results go back through receiveResult.
 * The server profile is read again through ApiManager to confirm each change.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.dalmenex.http.ApiManager;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.soundcloud.android.crop.Crop;
import com.soundcloud.android.crop.CropImageActivity;
import com.zalbeto.mss.AppTestSupport;
import com.zalbeto.mss.MainActivity;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

/** Settings, opened from the user tab: nickname, avatar (picked, cropped, uploaded), notifications, logout. */
@RunWith(RobolectricTestRunner.class)
public class UserSettingActivityTest extends AppTestSupport {

    @Test
    public void changesNicknameAndAvatarThenLogsOut() throws Exception {
        String mobile = LoginActivityTest.registerNewUser(null);
        PreferenceStore.getInstance().put("app_yszc", "1");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.rb_tab_five).performClick();
        // The profile loads asynchronously, so the test waits until the session user's mobile
        // matches the one just registered.
        waitUntil("the profile", () -> UserSession.getInstance().getUser() != null
                && mobile.equals(UserSession.getInstance().getUser().getMobile()));
        main.findViewById(R.id.ivSetting).performClick();
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class,
                shadowOf(main).getNextStartedActivity()).setup().get();
        // The default nickname is the prefix plus mobile.substring(7); for an eleven-digit mobile
        // that is its last four digits.
        String name = "用户" + mobile.substring(7);
        assertEquals(name, ((TextView) settings.findViewById(R.id.tvNickName)).getText().toString());

        settings.findViewById(R.id.tvNickName).performClick();
        ModifyNickNameActivity nick = Robolectric.buildActivity(ModifyNickNameActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        EditText etName = nick.findViewById(R.id.etName);
        assertEquals(name, etName.getText().toString());
        etName.setText("");
        assertFalse(nick.findViewById(R.id.tvConfirm).isEnabled());
        // performClick runs the listener even on a disabled view, so this checks the screen's own
        // empty-name toast as well as the disabled state.
        nick.findViewById(R.id.tvConfirm).performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        // substring(9) takes the last two digits of an eleven-digit mobile, giving a name unique
        // to this run's user.
        etName.setText("小猫" + mobile.substring(9));
        nick.findViewById(R.id.tvConfirm).performClick();
        waitUntil("the new nickname", nick::isFinishing);
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        // toBlocking().first() waits for the profile request and returns its first result, so the
        // check reads what the server stored.
        assertEquals("小猫" + mobile.substring(9), ApiManager.getApiService().getProfile().toBlocking().first().getData().getName());

        // Storage permissions are granted up front, so tapping the avatar goes on to the chooser
        // dialog without a permission request.
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        settings.findViewById(R.id.ivHead).performClick();
        // Item 1 of the dialog's list is the choice that starts MultiImageSelectorActivity, as the
        // next assertion checks.
        shadowOf(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class)).performItemClick(1);
        ShadowActivity.IntentForResult select = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), select.intent.getComponent().getClassName());
        MultiImageSelectorActivity selector = Robolectric.buildActivity(MultiImageSelectorActivity.class, select.intent).setup().get();
        // The selector starts its own picker. Answering it with the file from picture() makes the
        // selector set its result, which is then passed back to settings.
        Intent pick = shadowOf(selector).getNextStartedActivityForResult().intent;
        shadowOf(selector).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        shadowOf(settings).receiveResult(select.intent, shadowOf(selector).getResultCode(), shadowOf(selector).getResultIntent());

        // Once settings gets the picked image, it starts the cropper for a result.
        ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        // btn_done is enabled only after the picture has loaded into the crop view.
        waitUntil("the picture in the crop view", () -> cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).isEnabled());
        cropper.findViewById(com.soundcloud.android.crop.R.id.btn_done).performClick();
        waitUntil("the cropped picture", cropper::isFinishing);
        // The crop writes its output to a file, and a non-zero length shows the cropped image was
        // saved before it is passed back for upload.
        assertTrue(new File(Crop.getOutput(shadowOf(cropper).getResultIntent()).getPath()).length() > 0);
        shadowOf(settings).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        waitUntil("the upload", () -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(ApiManager.getApiService().getProfile().toBlocking().first().getData().getAvatar().contains("/static/avatar/"));

        long tapped = System.currentTimeMillis();
        // Lets more than 2000 ms of real time pass after the avatar steps before tvNotify is
        // tapped.
        waitUntil("the next tap", () -> System.currentTimeMillis() > tapped + 2000);
        settings.findViewById(R.id.tvNotify).performClick();
        assertEquals(SwitchNotifyActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());

        settings.findViewById(R.id.tvLogout).performClick();
        assertTrue(settings.isFinishing());
        assertFalse(UserSession.getInstance().isLoggedIn());
        // Logging out finishes settings, ends the session and leaves an empty token. MainActivity
        // is then back on its first tab.
        assertEquals("", UserSession.getInstance().getToken());
        assertTrue(((RadioButton) main.findViewById(R.id.rb_tab_one)).isChecked());
    }

    /**
     * Writes a 60 by 40 PNG filled with one colour into the cache directory. The stream is closed
     * before the file is returned, so readers see the complete image.
     */
    private static File picture() throws Exception {
        File file = new File(RuntimeEnvironment.application.getCacheDir(), "head.png");
        Bitmap bitmap = Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

}

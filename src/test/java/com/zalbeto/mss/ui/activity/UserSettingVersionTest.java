/*
 * Checks the settings screen's version row against the stub server's answer. versionRow builds the
 * settings activity, waits for the answer and checks the row's full text, which always starts with
 * the installed version "V 1.0". The first test keeps the server's default version and expects a
 * toast on tap. The second raises the server version with a system property and follows the tap
 * through the dialog to the download service; the @After method clears that property again.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.maosso.applibs.R;
import com.veldaria.biji.service.service.DownLoadService;
import com.zalbeto.mss.AppTestSupport;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The settings screen's version row: it asks the server for the newest version, says whether the
 * app is current, and on a tap either says so or offers the newer version's download.
 */
@RunWith(RobolectricTestRunner.class)
public class UserSettingVersionTest extends AppTestSupport {

    /**
     * Runs after each test so the raised server version cannot leak into later tests in the same
     * JVM, which would then see an update offered.
     */
    @After
    public void resetServerVersion() {
        System.clearProperty("stub.appVersion");
    }

    /**
     * Returns the row only after its text ends with the expected state. The state is added once
     * the server answers, so the test polls for it and only then checks the exact text; checking
     * at once would see the row before the answer.
     */
    private static TextView versionRow(String state) throws Exception {
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class).setup().get();
        TextView row = settings.findViewById(R.id.tvVersion);
        waitUntil("the version answer", () -> row.getText().toString().endsWith(state));
        assertEquals("V 1.0 " + state, row.getText().toString());
        return row;
    }

    @Test
    public void sameVersionSaysItIsCurrent() throws Exception {
        versionRow("已最新").performClick();
        assertEquals("已经是最新版本", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void newerVersionOffersItsDownload() throws Exception {
        // Server version 2 is above the installed 1.0, so the row must read as needing an update.
        System.setProperty("stub.appVersion", "2");
        // Gives the device what a download needs: both storage permissions, leave to install
        // packages and mounted external storage.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);

        versionRow("需更新").performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        String message = shadowOf(dialog).getMessage().toString();
        // The message goes in as the assertion text so a failure shows the dialog's whole text;
        // the end checked is the version "2" followed by its notes.
        assertTrue(message, message.startsWith("检测到本程序有新版本") && message.endsWith("2版本 2 更新说明"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main thread after the button click before the started services
        // are read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());
        // The download starts once.
        assertNull(shadowOf(app).getNextStartedService());
    }
}

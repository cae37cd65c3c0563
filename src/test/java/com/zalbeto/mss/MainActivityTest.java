/*
 * Drives MainActivity under Robolectric after seeding the app_yszc preference, then runs the main
 * looper until the dialog the start raises appears, and acts on it as a user would. The tests
 * share state through PreferenceStore, ShadowDialog's record of dialogs and the stub server's
 * version properties, which the @After hook clears. Privacy links are followed into WebActivity's
 * WebView. The update path runs from UpgradeDialog through DownLoadService, the RxBus progress
 * events and the file on external storage to the install intent.
 */
package com.zalbeto.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.widget.TextView;

import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.privacy.PrivacyDialog;
import com.flyco.dialog.widget.NormalDialog;
import com.maosso.applibs.R;
import com.veldaria.biji.service.download.DownloadProgress;
import com.veldaria.biji.service.download.RxBus;
import com.veldaria.biji.service.service.DownLoadService;
import com.veldaria.biji.service.service.UpgradeDialog;
import com.zalbeto.mss.ui.activity.WebActivity;
import com.zalbeto.mss.util.dialog.ProgressDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import rx.Subscription;
import rx.subjects.Subject;

/**
 * MainActivity's start: the privacy dialog on first run, the network-down dialog, and the version
 * check against the stub server's version settings (stub.appVersion, stub.appVersionType) with the
 * download it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends AppTestSupport {

    /**
     * Runs after every test so a version set by one test does not make the next start offer an
     * upgrade; clearing a property that was never set just returns null.
     */
    @After
    public void resetServerVersion() {
        System.clearProperty("stub.appVersion");
        System.clearProperty("stub.appVersionType");
    }

    /**
     * The flag is stored before the activity is built because the tests rely on setup reading it:
     * an empty value leads them to the privacy dialog, "1" past it to the network and version
     * checks.
     */
    private static MainActivity startMain(String privacyAgreed) {
        PreferenceStore.getInstance().put("app_yszc", privacyAgreed);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Both checks matter: a dialog of the same type left from an earlier step stays the latest
     * until a new one is shown, but it is no longer showing, so the wait goes on.
     */
    private static <T extends Dialog> T waitForDialog(Class<T> type) throws Exception {
        waitUntil("a " + type.getSimpleName(), () -> type.isInstance(ShadowDialog.getLatestDialog())
                && ShadowDialog.getLatestDialog().isShowing());
        return type.cast(ShadowDialog.getLatestDialog());
    }

    /** Taps the i-th link of the privacy text and returns the screen it starts. */
    private static Intent tapLink(MainActivity main, PrivacyDialog dialog, int i) {
        TextView content = dialog.findViewById(R.id.tvContent);
        // Spans are read over the whole text, and exactly two are expected: index 0 opens
        // Constants.protocolUrl and index 1 opens Constants.indexUrl, as the tests below use them.
        ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // Calling the span's onClick is how a tap on linked text reaches the app; the activity it
        // starts is recorded by the shadow, not launched.
        links[i].onClick(content);
        return shadowOf(main).getNextStartedActivity();
    }

    private static void assertOpensPage(Intent intent, String url) {
        assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
        // The URL travels as a TopicBean under the "bean" extra; WebActivity is then built from
        // the same intent to check that the URL also reaches its WebView.
        assertEquals(url, ((TopicBean) intent.getSerializableExtra("bean")).getUrl());
        WebActivity web = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
    }

    @Test
    public void firstRunShowsPrivacyDialog_userAgreementLinkThenAcceptKeepsTheApp() throws Exception {
        // An empty consent value is what brings up the privacy dialog.
        MainActivity main = startMain("");
        PrivacyDialog dialog = waitForDialog(PrivacyDialog.class);
        assertOpensPage(tapLink(main, dialog, 0), Constants.protocolUrl);

        // Accepting must both close the dialog and write "1", the value the other tests pass to
        // startMain.
        dialog.findViewById(R.id.tvEnter).performClick();
        waitUntil("the dialog to close", () -> !dialog.isShowing());
        assertEquals("1", PreferenceStore.getInstance().getString("app_yszc", ""));
        assertFalse(main.isFinishing());
    }

    @Test
    public void privacyPolicyLinkThenDeclineClosesTheApp() throws Exception {
        MainActivity main = startMain("");
        PrivacyDialog dialog = waitForDialog(PrivacyDialog.class);
        assertOpensPage(tapLink(main, dialog, 1), Constants.indexUrl);

        // Declining finishes the activity and leaves the value empty, so the dialog would show
        // again on the next start.
        dialog.findViewById(R.id.tvCancel).performClick();
        waitUntil("the app to close", main::isFinishing);
        assertEquals("", PreferenceStore.getInstance().getString("app_yszc", ""));
    }

    @Test
    public void noNetworkShowsTheNetworkDownDialog() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app's connectivity check sees no connection.
        shadowOf(cm).setActiveNetworkInfo(null);
        startMain("1");
        NormalDialog dialog = waitForDialog(NormalDialog.class);
        // The message is found among the dialog's visible TextViews rather than by view id.
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("网络已断开，请检查网络连接"));
    }

    @Test
    public void newerVersionOffersUpdateAndDownloadsItWithProgress() throws Exception {
        // The version check answers version 2 while stub.appVersionType stays unset.
        System.setProperty("stub.appVersion", "2");
        Application app = RuntimeEnvironment.getApplication();
        // Storage and package-install permissions are granted up front so neither the download nor
        // the install step stops at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        startMain("1");

        UpgradeDialog upgrade = waitForDialog(UpgradeDialog.class);
        // Both texts come from the version the stub server reports.
        assertEquals("版本 2", upgrade.getHintView().getText().toString());
        assertEquals("版本 2 更新说明", upgrade.getDescView().getText().toString());
        // Confirming does not download by itself: it starts DownLoadService, whose intent is
        // captured from the shadow and run by hand below.
        upgrade.getConfirmView().performClick();
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(DownLoadService.class.getName(), service.getComponent().getClassName());

        // Progress events may be added from the download thread, hence the synchronized list.
        List<DownloadProgress> progress = Collections.synchronizedList(new ArrayList<>());
        // Subscribing before the service starts keeps the first events from being missed; the
        // finally block always unsubscribes so later tests do not feed this list.
        Subscription reads = RxBus.getInstance().toObservable(DownloadProgress.class).subscribe(progress::add);
        try {
            // create() then onStartCommand with flags 0 and start id 1 begins the download.
            Robolectric.buildService(DownLoadService.class, service).create().startCommand(0, 1);
            // The progress dialog opens when the download starts and closes when it is done.
            Dialog pd = ShadowDialog.getShownDialogs().stream()
                    .filter(d -> d instanceof ProgressDialog).findFirst().get();
            waitUntil("the download to finish", () -> !pd.isShowing());
        } finally {
            reads.unsubscribe();
        }
        // The service saves the file as update/update_<version>.apk under external storage, and
        // its body must mention app-2.apk, which ties it to the package URL for version 2.
        File apk = new File(Environment.getExternalStorageDirectory(), "update/update_2.apk");
        String body = new String(Files.readAllBytes(apk.toPath()), "UTF-8");
        assertTrue(body, body.contains("app-2.apk"));
        // The last event must report the whole file as both loaded and total; a 120-byte file, for
        // example, ends with 120 of 120.
        DownloadProgress last = progress.get(progress.size() - 1);
        assertEquals(apk.length(), last.getLoaded());
        assertEquals(apk.length(), last.getTotal());
        // After the download the app starts an ACTION_VIEW intent with the APK MIME type to
        // install the file.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    @Test
    public void aFailedDownloadStopsListeningForProgress() throws Exception {
        // Writes the version_update entry directly, with a package URL on a reserved .example host
        // that does not resolve, so the download fails without going through MainActivity.
        PreferenceStore.getInstance().put("version_update", (Object) "{\"version\": \"2\", \"package_url\": \"http://nosuch.example/app-2.apk\"}");
        DownLoadService service = Robolectric.buildService(DownLoadService.class).create().startCommand(0, 1).get();
        // The shadow records the service stopping itself, which marks the end of the failed
        // download.
        waitUntil("the download to fail", () -> shadowOf(service).isStoppedBySelf());
        // RxBus's private subject is read by reflection to check that nothing is still subscribed
        // to progress after the failure.
        Field subject = RxBus.class.getDeclaredField("subject");
        subject.setAccessible(true);
        assertFalse(((Subject<?, ?>) subject.get(RxBus.getInstance())).hasObservers());
    }

    @Test
    public void optionalUpdateCancelledKeepsTheAppAndAForcedOneClosesIt() throws Exception {
        System.setProperty("stub.appVersion", "3");
        // Type 0 makes version 3 an optional update: cancelling closes only the dialog.
        System.setProperty("stub.appVersionType", "0");
        MainActivity kept = startMain("1");
        UpgradeDialog offer = waitForDialog(UpgradeDialog.class);
        offer.getCancelView().performClick();
        waitUntil("the offer to close", () -> !offer.isShowing());
        assertFalse(kept.isFinishing());

        // Type 1 makes the same version forced, and its cancel finishes the activity at once, with
        // no looper run needed.
        System.setProperty("stub.appVersionType", "1");
        MainActivity main = startMain("1");
        UpgradeDialog upgrade = waitForDialog(UpgradeDialog.class);
        upgrade.getCancelView().performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void backTwiceLeavesTheApp() throws Exception {
        MainActivity main = startMain("1");
        // The same ACTION_DOWN event is sent twice: the first only shows the toast asking for
        // another press, the second right after it finishes the activity.
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        main.dispatchKeyEvent(back);
        assertFalse(main.isFinishing());
        assertEquals("再按一次返回键退出", ShadowToast.getTextOfLatestToast());
        main.dispatchKeyEvent(back);
        assertTrue(main.isFinishing());
    }
}

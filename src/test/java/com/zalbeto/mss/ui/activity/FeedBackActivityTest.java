/*
 * Exercises FeedBackActivity's image grid and submit button, with each image reaching the grid
 * through a sheet item and an activity result that the shadow delivers. The grid's last child is
 * the add tile, so its child count is the number of images plus one, and each wait checks that
 * count. The stub server keeps the feedback it received in a list reachable through a system
 * property. Each sending test reads its size before submitting, so the new entry is found at that
 * index. Tests that read pictures or use the camera grant the permissions first.
 */
package com.zalbeto.mss.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ListView;

import com.maosso.applibs.R;
import com.zalbeto.mss.AppTestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest extends AppTestSupport {

    /** What the stub server keeps of the feedback it got, oldest first (reachable from any sandbox). */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> feedbackOnServer() {
        // Properties can hold any Object, so the supplier is fetched from the map and cast instead
        // of through getProperty, which only returns Strings.
        return ((Supplier<List<Map<String, Object>>>) System.getProperties().get("stub.feedback")).get();
    }

    /** Types the text one character at a time, as a keyboard does. */
    private static void type(EditText field, String text) {
        // Appending one character at a time fires the text watcher after each character, so the
        // button state follows every intermediate text, not just the final one.
        for (char c : text.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    /** Taps the add tile and picks the sheet's item at index. */
    private static void addImage(FeedBackActivity a, int index, String item) throws Exception {
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // Clicking the last child, the add tile, opens the sheet.
        grid.getChildAt(grid.getChildCount() - 1).performClick();
        ListView items = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The sheet's list fills in as the looper runs, so the item may not exist yet; the label
        // check then catches a change in the sheet's order.
        waitUntil("the sheet", () -> items.getChildCount() > index);
        assertEquals(item, texts(items).get(index));
        // ListView.performItemClick takes the child view, its position and its id; index serves as
        // both.
        items.performItemClick(items.getChildAt(index), index, index);
    }

    /** The file a camera writes for the request: the one behind the uri's FileProvider "external_files" path. */
    private static File photoFile(FeedBackActivity a, Intent capture) {
        // The camera intent carries the output Uri; its first segment must be the FileProvider
        // path name, and the rest resolves under getExternalFilesDir(null), so
        // /external_files/Pictures/x.jpg maps to Pictures/x.jpg there.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("external_files", output.getPathSegments().get(0));
        return new File(a.getExternalFilesDir(null), output.getPath().substring("/external_files/".length()));
    }

    /**
     * Writes a 40x30 PNG of one colour to the cache directory and returns its absolute path, the
     * form the selector returns under select_result.
     */
    private static String picture(String name, int color) throws Exception {
        File file = new File(RuntimeEnvironment.application.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }

    @Test
    public void sendsTheTextWithTheChosenImages() throws Exception {
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        FeedBackActivity a = Robolectric.setupActivity(FeedBackActivity.class);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        // An empty grid holds just the add tile.
        waitUntil("the add tile", () -> grid.getChildCount() == 1);
        // Item 1 of the sheet picks from the album; item 0 takes a photo.
        addImage(a, 1, "从手机相册选择");

        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.getComponent().getClassName());
        ArrayList<String> chosen = new ArrayList<>();
        chosen.add(picture("red.png", 0xffff0000));
        chosen.add(picture("green.png", 0xff00ff00));
        chosen.add(picture("blue.png", 0xff0000ff));
        // Three paths under select_result give three image tiles plus the add tile.
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", chosen));
        waitUntil("three images and the add tile", () -> grid.getChildCount() == 4);
        // An image dropped from the grid is not sent.
        grid.getChildAt(1).findViewById(R.id.item_grida_bt).performClick();
        waitUntil("two images and the add tile", () -> grid.getChildCount() == 3);

        type(a.findViewById(R.id.etFeedBack), "视频打不开");
        assertTrue(a.findViewById(R.id.viewSubmit).isEnabled());
        // The list's length before submitting is the index the new feedback will take.
        int before = feedbackOnServer().size();
        a.findViewById(R.id.viewSubmit).performClick();
        waitUntil("the answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(a.isFinishing());
        Map<String, Object> sent = feedbackOnServer().get(before);
        assertEquals("视频打不开", sent.get("content"));
        // Three were picked and one was removed, so the server must record 2 images.
        assertEquals(2, sent.get("images"));
    }

    @Test
    public void sendsAPhotoTakenWithTheCamera() throws Exception {
        shadowOf(RuntimeEnvironment.application).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registers an activity that answers ACTION_IMAGE_CAPTURE in the default category, so the
        // app's camera intent resolves to something it can start.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        shadowOf(RuntimeEnvironment.application.getPackageManager()).addActivityIfNotPresent(camera);
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(RuntimeEnvironment.application.getPackageManager()).addIntentFilterForActivity(camera, capture);
        FeedBackActivity a = Robolectric.setupActivity(FeedBackActivity.class);
        RecyclerView grid = a.findViewById(R.id.recyclerView);
        waitUntil("the add tile", () -> grid.getChildCount() == 1);

        // A cancelled photo leaves nothing behind; a taken one is written where the app asked.
        addImage(a, 0, "拍照");
        Intent cancelled = shadowOf(a).getNextStartedActivityForResult().intent;
        // The file exists as soon as the camera is started, so the cancel result is what must
        // delete it.
        assertTrue(photoFile(a, cancelled).exists());
        shadowOf(a).receiveResult(cancelled, Activity.RESULT_CANCELED, null);
        assertFalse(photoFile(a, cancelled).exists());
        addImage(a, 0, "拍照");
        Intent shot = shadowOf(a).getNextStartedActivityForResult().intent;
        // A 30x40 JPEG is written into the requested file before RESULT_OK comes back with no
        // data, as a camera would do.
        try (OutputStream out = new FileOutputStream(photoFile(a, shot))) {
            Bitmap bitmap = Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(a).receiveResult(shot, Activity.RESULT_OK, null);
        // One photo plus the add tile makes two children.
        waitUntil("the photo and the add tile", () -> grid.getChildCount() == 2);

        type(a.findViewById(R.id.etFeedBack), "拍照上传");
        int before = feedbackOnServer().size();
        a.findViewById(R.id.viewSubmit).performClick();
        waitUntil("the answer", () -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
        // Only the photo from the second attempt is sent, so the server records 1 image.
        assertEquals(1, feedbackOnServer().get(before).get("images"));
    }

    @Test
    public void anEmptyTextIsRefused() throws Exception {
        FeedBackActivity a = Robolectric.setupActivity(FeedBackActivity.class);
        EditText text = a.findViewById(R.id.etFeedBack);
        // The submit button follows the text as it is after each edit.
        type(text, "a");
        assertTrue(a.findViewById(R.id.viewSubmit).isEnabled());
        type(text, "b");
        // Once ab loses its second and then its first character the text is empty, so the button
        // must be disabled again.
        text.getText().delete(1, 2);
        text.getText().delete(0, 1);
        assertFalse(a.findViewById(R.id.viewSubmit).isEnabled());
        // performClick calls the listener even on a disabled view, so the handler itself must
        // refuse the empty text with the toast and keep the screen open.
        a.findViewById(R.id.viewSubmit).performClick();
        assertEquals("意见反馈不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
    }
}

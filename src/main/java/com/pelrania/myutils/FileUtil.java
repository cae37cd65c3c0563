package com.pelrania.myutils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files for the camera to write its photo into.
 */
public class FileUtil {

    /**
     * Creates a new empty file "JPEG_yyyyMMdd_HHmmss_<n>.jpg" in the app's external Pictures
     * folder (Android/data/<package>/files/Pictures), for a camera intent's EXTRA_OUTPUT.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
        File storageDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (storageDir != null && !storageDir.exists()) {
            storageDir.mkdirs();
        }
        return File.createTempFile("JPEG_" + timeStamp + "_", ".jpg", storageDir);
    }
}

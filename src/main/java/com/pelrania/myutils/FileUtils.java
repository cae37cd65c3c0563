package com.pelrania.myutils;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * Temporary photo files; the same files as FileUtil.createImageFile.
 */
public class FileUtils {

    /**
     * A new empty .jpg file for the camera to write into. See FileUtil.createImageFile.
     */
    public static File createTmpFile(Context context) throws IOException {
        return FileUtil.createImageFile(context);
    }
}

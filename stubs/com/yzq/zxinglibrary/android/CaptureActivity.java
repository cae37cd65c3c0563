// Stands in for CaptureActivity of the zxinglibrary scanner (com.yzq, not served by any registry). The library
// scans a code with the camera and returns its text in the "codedContent" extra; the stand-in has no camera, so
// it closes at once with RESULT_CANCELED, the result of a scan the user left.
package com.yzq.zxinglibrary.android;

import android.app.Activity;
import android.os.Bundle;

public class CaptureActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}

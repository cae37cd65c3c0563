// Stands in for CallbackContext of Alibaba's account SDK (com.ali.auth.third, not served by any registry). The
// SDK hands results of its own login pages back through it; the stand-in opens none, so it handles no result.
package com.ali.auth.third.ui.context;

import android.content.Intent;

public class CallbackContext {
    public static boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}

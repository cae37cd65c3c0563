// Stands in for KernelContext of Alibaba's account SDK (com.ali.auth.third, not served by any registry). The SDK
// keeps the application it was started with; the stand-in asks the framework for the running application.
package com.ali.auth.third.core.context;

import android.content.Context;

public class KernelContext {
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

// Stands in for SophixApplication of Alibaba's Sophix hot-patch SDK (not served by any registry). The manifest
// names a subclass of it; in onCreate (after the subclass's attachBaseContext, so after MultiDex.install) it
// creates the Application named by the @SophixEntry on one of the subclass's nested classes, attaches it to this
// application's base context and runs its onCreate, so the app's own start-up code runs.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class SophixApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Application entry = createEntry();
        if (entry != null) {
            entry.onCreate();
        }
    }

    private Application createEntry() {
        for (Class<?> nested : getClass().getDeclaredClasses()) {
            SophixEntry entry = nested.getAnnotation(SophixEntry.class);
            if (entry == null) {
                continue;
            }
            try {
                Application app = (Application) entry.value().newInstance();
                Method attach = Application.class.getDeclaredMethod("attach", Context.class);
                attach.setAccessible(true);
                attach.invoke(app, getBaseContext());
                return app;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("cannot start " + entry.value().getName(), e);
            }
        }
        return null;
    }
}

package com.zalbeto.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.dalmenex.network.UserSession;
import com.zalbeto.mss.ui.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, as the README runs it: the manifest's application, the launcher activity, then
 * the main screen, whose visible texts are printed and whose picture is saved as target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest extends AppTestSupport {

    @Test
    public void splashOpensTheMainScreen() throws Exception {
        // A first start: nobody is logged in (the session is kept in statics across tests).
        UserSession.getInstance().logout();
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        waitUntil("the splash to finish", splash::isFinishing);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        waitUntil("the tabs", () -> main.findViewById(com.maosso.applibs.R.id.main_container) != null);
        View screen = main.getWindow().getDecorView();
        System.out.println("Main screen shows: " + texts(screen));
        assertTrue(texts(screen).size() > 0);
        save(screen, new File("target/main-screen.png"));
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file.getAbsolutePath());
    }
}

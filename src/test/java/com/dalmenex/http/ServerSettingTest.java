package com.dalmenex.http;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import com.bumptech.glide.Glide;
import com.zalbeto.mss.AppTestSupport;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import java.util.concurrent.Future;

/** With app.server set, the app's pictures (here an avatar host the code names) come from the stub server too. */
@RunWith(RobolectricTestRunner.class)
public class ServerSettingTest extends AppTestSupport {
    @Test
    public void anOutsidePictureComesFromTheStubServer() throws Exception {
        Future<Bitmap> f = Glide.with(RuntimeEnvironment.getApplication()).asBitmap()
                .load("http://pic2.zhimg.com/50/v2-af3d1bc87cde03de631988fbd55d1ea9_hd.jpg").submit();
        waitUntil("picture", f::isDone);
        assertEquals(16, f.get().getWidth());
    }
}

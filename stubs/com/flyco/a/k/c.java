// Stand-in for the FlycoDialog library (not served by any registry): the decompiled name of the exit animation
// the app's dialogs pass to dismissAnim; the dialog's view shrinks a little and fades out before the
// dialog closes.
package com.flyco.a.k;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class c {

    private static final long DURATION = 200L;

    /**
     * Animates view out, then runs onEnd.
     */
    public void start(View view, final Runnable onEnd) {
        view.animate().scaleX(0.8f).scaleY(0.8f).alpha(0f).setDuration(DURATION)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        onEnd.run();
                    }
                }).start();
    }
}

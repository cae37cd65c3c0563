// Stand-in for the BulletinView library (not served by any registry): shows one line at a time from its adapter
// and, while flipping, slides the next line up into place every few seconds, wrapping to the first.
package me.bakumon.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import me.bakumon.library.a.a_2;

public class BulletinView extends ViewFlipper {

    private static final int FLIP_INTERVAL = 3000;
    private static final long ANIM_DURATION = 500L;

    public BulletinView(Context context) {
        this(context, null);
    }

    public BulletinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFlipInterval(FLIP_INTERVAL);
        setInAnimation(slide(1f, 0f));
        setOutAnimation(slide(0f, -1f));
    }

    private static Animation slide(float fromY, float toY) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY);
        animation.setDuration(ANIM_DURATION);
        return animation;
    }

    /**
     * Replaces the lines with one view per adapter item and starts flipping when there is more
     * than one.
     */
    public void setAdapter(a_2<?> adapter) {
        stopFlipping();
        removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            addView(adapter.getView(i));
        }
        if (getChildCount() > 1) {
            startFlipping();
        }
    }
}

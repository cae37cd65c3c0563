// Stand-in for the pager library (not served by any registry): the decompiled name of its page transformer
// (subclassed by InvitationFragment's ScrollOffsetTransformer). Pages shrink and fade as they move
// away from the centre, so the neighbours peeking in at the sides look set back.
package com.joker.pager.d;

import android.support.v4.view.ViewPager;
import android.view.View;

public class e implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 0.85f;
    private static final float MIN_ALPHA = 0.6f;

    @Override
    public void transformPage(View view, float position) {
        // position is 0 for the centred page and -1/1 for its neighbours.
        float distance = Math.min(1f, Math.abs(position));
        float scale = 1f - (1f - MIN_SCALE) * distance;
        view.setScaleX(scale);
        view.setScaleY(scale);
        view.setAlpha(1f - (1f - MIN_ALPHA) * distance);
    }
}

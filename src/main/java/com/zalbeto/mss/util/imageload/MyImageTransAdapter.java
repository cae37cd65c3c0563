/*
 * Builds the viewer's overlay when its dialog opens: a full-screen FrameLayout holding the index
 * label and, when both context and images were given, a save label. onPageSelected then stores the
 * page and rewrites the label. The save click reads that stored page, so it saves whichever page
 * was selected last.
 */
package com.zalbeto.mss.util.imageload;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.zalbeto.mss.util.ImageSaveUtils;

import java.util.Collections;
import java.util.List;

import it.liuting.imagetrans.ImageTransAdapter;

/**
 * Overlay of the image viewer: the page counter ("2/5") at the top and, when the screen passes
 * its image list, a 保存 button at the bottom that saves the shown image to the gallery.
 */
public class MyImageTransAdapter extends ImageTransAdapter {

    private Context context;
    private List<String> images;
    private TextView tvIndex;
    /**
     * Page total, read from the pager's adapter once, when the overlay is created; 0 if the pager
     * has no adapter yet.
     */
    private int count;
    /**
     * Zero-based selected page, written by onPageSelected and read by the save click; it starts at
     * 0 for the first page.
     */
    private int current;

    /**
     * Leaves context and images null, so the overlay gets no save button.
     */
    public MyImageTransAdapter() {
    }

    public MyImageTransAdapter(Context context, List<String> images) {
        this.context = context;
        this.images = images;
    }

    @Override
    protected View onCreateView(View parent, ViewPager viewPager, DialogInterface dialogInterface) {
        Context ctx = parent.getContext();
        float density = ctx.getResources().getDisplayMetrics().density;
        // 20dp in pixels; at density 3 that is 60px, used as the index label's top margin and the
        // save label's right and bottom margins.
        int margin = (int) (20 * density);
        count = viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();

        FrameLayout overlay = new FrameLayout(ctx);
        overlay.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        tvIndex = new TextView(ctx);
        tvIndex.setTextColor(Color.WHITE);
        tvIndex.setTextSize(16);
        FrameLayout.LayoutParams indexParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        indexParams.topMargin = margin;
        overlay.addView(tvIndex, indexParams);

        if (context != null && images != null) {
            TextView tvSave = new TextView(ctx);
            tvSave.setText("保存");
            tvSave.setTextColor(Color.WHITE);
            tvSave.setTextSize(16);
            tvSave.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Skips the save when the selected page lies past the end of the list, e.g.
                    // when the pager holds more pages than there are images.
                    if (current < images.size()) {
                        // Only the shown image is passed, as a one-item list.
                        ImageSaveUtils.saveImg(context, Collections.singletonList(images.get(current)));
                    }
                }
            });
            FrameLayout.LayoutParams saveParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END);
            saveParams.rightMargin = margin;
            saveParams.bottomMargin = margin;
            overlay.addView(tvSave, saveParams);
        }
        return overlay;
    }

    @Override
    protected void onPageSelected(int position) {
        current = position;
        if (tvIndex != null) {
            // position is zero-based, so the third of five pages shows "3/5".
            tvIndex.setText((position + 1) + "/" + count);
        }
    }
}

// Stand-in for the ImageTrans image viewer library (not served by any registry): the full-screen dialog that
// pages through the images. A tap on an image closes it.
package it.liuting.imagetrans;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;

import it.liuting.imagetrans.listener.ImageLoad;
import it.liuting.imagetrans.listener.ProgressViewGet;

class ImageTransDialog extends Dialog {

    private final ImageTrans trans;

    ImageTransDialog(Context context, ImageTrans trans) {
        super(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        this.trans = trans;
        FrameLayout root = new FrameLayout(context);
        root.setBackgroundColor(Color.BLACK);
        ViewPager viewPager = new ViewPager(context);
        viewPager.setAdapter(new PageAdapter());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (trans.adapter != null) {
            View overlay = trans.adapter.onCreateView(root, viewPager, this);
            if (overlay != null) {
                root.addView(overlay);
            }
        }
        int count = trans.imageList == null ? 0 : trans.imageList.size();
        int start = Math.max(0, Math.min(trans.nowIndex, count - 1));
        viewPager.setCurrentItem(start, false);
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (ImageTransDialog.this.trans.adapter != null) {
                    ImageTransDialog.this.trans.adapter.onPageSelected(position);
                }
            }
        });
        if (trans.adapter != null) {
            trans.adapter.onPageSelected(start);
        }
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    private class PageAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return trans.imageList == null ? 0 : trans.imageList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Context context = container.getContext();
            FrameLayout page = new FrameLayout(context);
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (!trans.config.noThumb && trans.sourceImageView != null) {
                ImageView source = trans.sourceImageView.getImageView(position);
                if (source != null && source.getDrawable() != null) {
                    imageView.setImageDrawable(source.getDrawable().getConstantState() != null
                            ? source.getDrawable().getConstantState().newDrawable() : source.getDrawable());
                }
            }
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
            page.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            ImageLoad.LoadCallback callback = trans.progressViewGet == null
                    ? new ProgressCallback<>(null, null) : progressCallback(page, trans.progressViewGet);
            if (trans.imageLoad != null) {
                trans.imageLoad.loadImage(trans.imageList.get(position), imageView, callback);
            } else {
                callback.onFinish(false);
            }
            container.addView(page);
            return page;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    private static <T extends View> ProgressCallback<T> progressCallback(FrameLayout page, ProgressViewGet<T> get) {
        T progressView = get.getProgress(page.getContext());
        if (progressView != null) {
            page.addView(progressView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        }
        return new ProgressCallback<>(get, progressView);
    }

    /**
     * Moves the page's progress view and removes it when the load ends.
     */
    private static class ProgressCallback<T extends View> implements ImageLoad.LoadCallback {
        private final ProgressViewGet<T> get;
        private final T progressView;

        ProgressCallback(ProgressViewGet<T> get, T progressView) {
            this.get = get;
            this.progressView = progressView;
        }

        @Override
        public void onProgress(float progress) {
            if (progressView != null) {
                get.onProgressChange(progressView, progress);
            }
        }

        @Override
        public void onFinish(boolean success) {
            if (progressView != null && progressView.getParent() instanceof ViewGroup) {
                ((ViewGroup) progressView.getParent()).removeView(progressView);
            }
        }
    }
}

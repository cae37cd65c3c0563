package com.zalbeto.mss.ui.adapter.tiktok;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import cn.jzvd.JzvdStd;

/**
 * The player of one page of the video feed: a full-page JzvdStd without its top and bottom bars
 * and bottom progress line; a tap on the video pauses or resumes it.
 */
public class JzvdStdTikTok extends JzvdStd {

    public JzvdStdTikTok(Context context) {
        super(context);
    }

    public JzvdStdTikTok(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init(Context context) {
        super.init(context);
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
        bottomProgressBar.setVisibility(GONE);
        posterImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
    }

    @Override
    public void changeUiToNormal() {
        super.changeUiToNormal();
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }

    /**
     * Whatever state the player is in, the bars stay hidden.
     */
    @Override
    public void setAllControlsVisiblity(int topCon, int bottomCon, int startBtn, int loadingPro,
                                        int posterImg, int bottomPro, int retryLayout) {
        super.setAllControlsVisiblity(INVISIBLE, INVISIBLE, startBtn, loadingPro, posterImg, GONE, retryLayout);
    }

    /**
     * JzvdStd shows its bottom progress line when it hides the controls; here it stays hidden.
     */
    @Override
    public void dissmissControlView() {
        super.dissmissControlView();
        post(new Runnable() {
            @Override
            public void run() {
                bottomProgressBar.setVisibility(GONE);
            }
        });
    }

    /**
     * A tap on the video works the start button: pause while playing, resume while paused.
     */
    @Override
    public void onClickUiToggle() {
        super.onClickUiToggle();
        startButton.performClick();
        topContainer.setVisibility(GONE);
        bottomContainer.setVisibility(GONE);
    }
}

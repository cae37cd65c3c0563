package com.zalbeto.mss.event;

/**
 * Progress of the APK download, posted by DownLoadService to MainActivity. state: 0 show the
 * progress dialog, 1 progress changed (progress is 0 to 100), 2 download finished, 3 cancelled or
 * failed.
 */
public class LoadingEvent {
    private int state;
    private int progress;

    public LoadingEvent(int state, int progress) {
        this.state = state;
        this.progress = progress;
    }

    public int getState() {
        return state;
    }

    public int getProgress() {
        return progress;
    }
}

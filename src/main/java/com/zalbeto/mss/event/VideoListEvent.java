package com.zalbeto.mss.event;

/**
 * A tap on a page of the video feed. index tells the action apart (0 collect, 1 copy title, 2
 * close, 3 share, 4 goods row, 5 go to shop); position is the page's item in the feed.
 */
public class VideoListEvent {
    private int index;
    private int position;

    public VideoListEvent(int index, int position) {
        this.index = index;
        this.position = position;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }
}

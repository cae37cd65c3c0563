package com.zalbeto.mss.event;

/**
 * Asks IndexFragment to switch to the tab at index (0 home, 1 sort, 2 video, 3 find, 4 user).
 */
public class MainEventFragment {
    private int index;

    public MainEventFragment(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

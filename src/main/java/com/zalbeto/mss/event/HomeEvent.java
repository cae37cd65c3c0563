package com.zalbeto.mss.event;

/**
 * Posted by the home screens to their goods tabs: REFRESH reloads the haodanku and zhetaoke tabs,
 * REFRESH_JD and REFRESH_PDD the JD and PDD tabs, toTop scrolls the shown list back to its start.
 */
public class HomeEvent {
    public static int REFRESH = 201;
    public static int REFRESH_JD = 202;
    public static int REFRESH_PDD = 203;
    public static int toTop = 204;

    private int index;

    public HomeEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

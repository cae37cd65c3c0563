package com.zalbeto.mss.event;

/**
 * Posted by a goods detail screen; FINISH closes the detail screens that are open.
 */
public class ShopDetailsEvent {
    public static int FINISH = 301;

    private int index;

    public ShopDetailsEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

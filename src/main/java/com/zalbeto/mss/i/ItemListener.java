/*
 * Callback that passes an index and a value to a listener.
 */
package com.zalbeto.mss.i;

public interface ItemListener {
    public void onListener(int index, int value);
}

/*
 * Wraps an integer event code, such as one of the static constants here, in an object that
 * AuthorizationActivity posts through EventBus.
 */
package com.zalbeto.mss.event;

public class UserEvent {
    public static int login = 101;
    public static int logout = 102;
    public static int register_s = 100;
    public static int finish = 104;
    public static int shuaxin = 105;
    public static int toTop = 106;

    private int index;

    public UserEvent(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}

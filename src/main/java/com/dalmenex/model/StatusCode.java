package com.dalmenex.model;

/**
 * Loading state posted on EventBus: CODE_FIRST shows the loading dialog, CODE_SECOND hides it, and
 * any other value hides it and finishes the activity in front (see BaseActivity.onLoadEvent).
 */
public class StatusCode {
    public static final int CODE_FIRST = 1;
    public static final int CODE_SECOND = 2;

    private final int value;

    public StatusCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

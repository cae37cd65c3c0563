package com.dalmenex.model;

/**
 * An int posted on EventBus, e.g. 401 when the token could not be refreshed.
 */
public class ValueHolder {
    private final int value;

    public ValueHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

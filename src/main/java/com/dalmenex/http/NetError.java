package com.dalmenex.http;

/**
 * A failed request. type: 0 unreadable data, 1 no network (unknown host), 2 auth error,
 * 3 empty result, 4 business error, 5 anything else.
 */
public class NetError extends Exception {
    private final int type;

    public NetError(Throwable cause, int type) {
        super(cause);
        this.type = type;
    }

    public int getType() {
        return type;
    }
}

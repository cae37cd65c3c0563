package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * Pinduoduo/JD goods API reply: the list API marks success with code 200, the detail API with
 * status_code 200; data carries the payload.
 */
public class PinDuoDuoObjectBean<T> implements Serializable {

    private int code;
    private int status_code;
    private T data;

    public int getCode() {
        return code;
    }

    public int getStatus_code() {
        return status_code;
    }

    public T getData() {
        return data;
    }
}

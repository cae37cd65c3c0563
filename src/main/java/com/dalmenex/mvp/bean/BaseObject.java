package com.dalmenex.mvp.bean;

import com.dalmenex.http.BaseResult;

import java.io.Serializable;

/**
 * The envelope of every reply from the app's own server: code 0 means success, message explains a
 * failure, data carries the payload.
 */
public class BaseObject<T> implements BaseResult, Serializable {

    private Integer code;
    private String message;
    private T data;

    public Integer getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    /**
     * The presenters read code, message and data themselves (a non-zero code or null data still
     * reaches onNext), so checkResultTransformer passes every envelope on.
     */
    @Override
    public boolean isBizError() {
        return false;
    }

    @Override
    public boolean isAuthError() {
        return false;
    }

    @Override
    public boolean isNull() {
        return false;
    }
}

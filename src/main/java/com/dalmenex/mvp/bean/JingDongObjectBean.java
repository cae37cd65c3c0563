/*
 * Generic envelope whose body is typed by T, so unlike the other envelopes it is returned as
 * stored, with no JSON round trip.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 京东
 */
public class JingDongObjectBean<T> extends BaseRefreshEntity implements Serializable {

    @SerializedName("return")
    private Object returnX;
    private T result;
    /**
     * A String must be integer text; any other value has its text parsed as a double.
     */
    public double getReturnX() {
        if (returnX instanceof String)
            return Integer.parseInt(returnX.toString());
        else {
            return Double.parseDouble(returnX.toString());

        }
    }

    public void setReturnX(int returnX) {
        this.returnX = returnX;
    }

    public T getResult() {
        return result;
    }

    public void setResult(T result) {
        this.result = result;
    }
}

/*
 * Envelope whose result body is read back as a list of JingDongDataBean by a round trip through
 * Gson, with the "return" code exposed as a double.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 京东
 */
public class JingDongObject2Bean extends BaseRefreshEntity implements Serializable {

    @SerializedName("return")
    private Object returnX;
    private Object result;
    /**
     * A String must be integer text, so "200" gives 200.0; any other value is parsed from its text
     * as a double, so 200.0 stays 200.0.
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

    /**
     * A null result becomes the JSON text null, which Gson reads back as null, so the returned
     * list can be null.
     */
    public List<JingDongDataBean> getDataList() {
        Gson gson = new Gson();
        String lolz = gson.toJson(result);

        Gson gson2 = new Gson();
        List<JingDongDataBean> dataList = gson2.fromJson(lolz,
                new TypeToken<ArrayList< JingDongDataBean >>() {
                }.getType());
        return dataList;
    }

}

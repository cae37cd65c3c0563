/*
 * Envelope whose "return" code and result body may each be text or structured data; getReturnX
 * turns the code into an int and getResult rebuilds the body as a JingDongResultBean.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pelrania.myutils.Logger;

import java.io.Serializable;

/**
 * 京东
 */
public class JingDongLianMengObjectBean extends BaseRefreshEntity implements Serializable {

    @SerializedName("return")
    private Object returnX;
    private Object result;
    /**
     * Text is parsed as an int and a number is narrowed to an int, so returnX must be non-null.
     */
    public int getReturnX() {
        if (returnX instanceof String)
            return Integer.parseInt(returnX.toString());
        else {
            // A Number is narrowed, so 200.0 gives 200 and 1.9 gives 1; any other value is parsed
            // from its text as an int.
            return returnX instanceof Number ? ((Number) returnX).intValue() : Integer.parseInt(returnX.toString());

        }
    }

    public void setReturnX(int returnX) {
        this.returnX = returnX;
    }

    /**
     * A String result gives null. Any other value must be non-null, since it is logged through
     * toString, then written to JSON and read back as a JingDongResultBean, so a map turns into
     * typed fields. The local variable result shadows the field.
     */
    public JingDongResultBean getResult() {
        if (result instanceof String )
            return null;
        else {
            Logger.e(result.toString());
            Gson gson = new Gson();
            String lolz = gson.toJson(result);
            Gson gson2 = new Gson();
            JingDongResultBean result= gson2.fromJson(lolz,
                    JingDongResultBean.class);
            return result;

        }
    }

    public void setResult(Object result ) {
        this.result = result;
    }
}

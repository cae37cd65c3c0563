package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好单库 reply: code 1 means success, data the goods, min_id the cursor of the next page;
 * super_classify answers with general_classify instead of data.
 */
public class HaoDanKuObjectBean<T> implements Serializable {

    private int code;
    private int min_id;
    private T data;
    private List<HDKGeneralClassifyBean> general_classify;

    public int getCode() {
        return code;
    }

    public int getMin_id() {
        return min_id;
    }

    public T getData() {
        return data;
    }

    public List<HDKGeneralClassifyBean> getGeneral_classify() {
        return general_classify;
    }
}

package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Taobao's suggest words: each entry of result is [word, count].
 */
public class LianXiangCiBean implements Serializable {

    private List<List<String>> result;

    public List<List<String>> getResult() {
        return result;
    }
}

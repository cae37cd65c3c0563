/*
 * Groups fans into three lists, all, first and recommend, readable only through getters; an absent
 * list stays null, and toString prints each list through its List and FansBean toString.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class FansListBean {

    private List<FansBean> all;
    private List<FansBean> first;
    private List<FansBean> recommend;

    public List<FansBean> getAll() {
        return all;
    }

    public List<FansBean> getFirst() {
        return first;
    }

    public List<FansBean> getRecommend() {
        return recommend;
    }

    @Override
    public String toString() {
        return "FansListBean{" +
                "all=" + all +
                ", first=" + first +
                ", recommend=" + recommend +
                '}';
    }
}

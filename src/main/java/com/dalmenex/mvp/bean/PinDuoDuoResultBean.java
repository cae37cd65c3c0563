package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A page of Pinduoduo/JD goods: the ranking list API names it dataList, the search API
 * goods_list.
 */
public class PinDuoDuoResultBean implements Serializable {

    private List<PinDuoDuoDataBean> dataList;
    private List<PinDuoDuoDataBean> goods_list;

    public List<PinDuoDuoDataBean> getDataList() {
        return dataList;
    }

    public List<PinDuoDuoDataBean> getGoods_list() {
        return goods_list;
    }
}

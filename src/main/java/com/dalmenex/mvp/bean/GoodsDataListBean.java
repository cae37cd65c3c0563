/*
 * Wraps one page of product records: a list of GoodsDataBean plus two page counters, pageNo and
 * tb_p, each with a getter and setter.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 商品列表
 */
public class GoodsDataListBean extends BaseRefreshEntity implements Serializable {
    /**
     * Integer rather than int, so either counter can be null, and unboxing a null value into an
     * int throws NullPointerException.
     */
    private Integer pageNo; //页码
    private Integer tb_p; //页码
    private List<GoodsDataBean> list;

    public Integer getPageNo() {
        return pageNo;
    }


    public void setPageNo(Integer pageNo) {
        this.pageNo = pageNo;
    }

    public Integer getTb_p() {
        return tb_p;
    }

    public void setTb_p(Integer tb_p) {
        this.tb_p = tb_p;
    }

    public List<GoodsDataBean> getList() {
        return list;
    }

    public void setList(List<GoodsDataBean> list) {
        this.list = list;
    }
}

/*
 * Holds one page of results: page counters, a banner image, a background color, one goods_info
 * record, a typed goods list and an untyped data field. getDataList turns data into
 * JingDongDataBean records by writing it to JSON with Gson and parsing that text back, so any
 * value that serializes to a JSON array of objects works.
 */
package com.dalmenex.mvp.bean;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 返回结果实体
 */
public class JingDongResultBean implements Serializable{

    private int current_page;
    private int total_page;
    /**
     * Held as Object, so getData returns it unconverted; only getDataList gives typed records.
     */
    private Object data;
    /**
     * Unlike data, this list is already typed and is returned as stored.
     */
    private List<JingDongLianMengDataBean> goods;
    private String banner_img;
    private String background_color;
    private JingDongDataBean goods_info;

    public JingDongDataBean getGoods_info() {
        return goods_info;
    }

    public String getBanner_img() {
        return banner_img;
    }

    public String getBackground_color() {
        return background_color;
    }

    public int getCurrent_page() {
        return current_page;
    }

    public void setCurrent_page(int current_page) {
        this.current_page = current_page;
    }

    public int getTotal_page() {
        return total_page;
    }

    public void setTotal_page(int total_page) {
        this.total_page = total_page;
    }

    public Object getData() {
        return data;
    }

    /**
     * Builds a new list on each call; null data gives null, and data that does not serialize to a
     * JSON array makes Gson throw.
     */
    public List<JingDongDataBean> getDataList() {
        Gson gson = new Gson();
        String lolz = gson.toJson(data);

        Gson gson2 = new Gson();
        List<JingDongDataBean> dataList = gson2.fromJson(lolz,
                new TypeToken<ArrayList< JingDongDataBean >>() {
                }.getType());
        return dataList;
    }

    public void setData(Object data) {
        this.data = data;
    }

    public List<JingDongLianMengDataBean> getGoods() {
        return goods;
    }

    public void setGoods(List<JingDongLianMengDataBean> goods) {
        this.goods = goods;
    }

    /**
     * Prints data, goods and goods_info through their own toString methods.
     */
    @Override
    public String toString() {
        return "JingDongResultBean{" +
                "current_page=" + current_page +
                ", total_page=" + total_page +
                ", data=" + data +
                ", goods=" + goods +
                ", banner_img='" + banner_img + '\'' +
                ", background_color='" + background_color + '\'' +
                ", goods_info=" + goods_info +
                '}';
    }
}

/*
 * Holds one order record. Most fields are plain getter and setter pairs, while earning_time,
 * create_time, pay_time and goods_id have only getters here. getItem_img is the one getter that
 * changes its value, putting https: in front of image text that does not already start with it.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 订单数据
 */
public class OrderBean implements Serializable {
    private String order_id;
    private String item_img;
    private String create_time;
    private String pay_time;
    private String earning_time;
    private String goods_title;
    /**
     * pay_price and commission_rate are kept as text and commission as a double; nothing here
     * converts between them.
     */
    private String pay_price;
    /**
     * An int code passed through with no range check.
     */
    private int status;
    private double commission;
    private String commission_rate;
    private String alimama_share_fee;
    private int operator;
    /**
     * granfather and father are separate int fields with their own getters and setters, so setting
     * one leaves the other unchanged.
     */
    private int granfather;

    public int getFather() {
        return father;
    }

    public void setFather(int father) {
        this.father = father;
    }

    private int father;


    public long getGoods_id() {
        return goods_id;
    }

    /**
     * Only readable here, and getGoods_id returns the long itself rather than text.
     */
    private long goods_id;

    public String getEarning_time() {
        return earning_time;
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public void setGoods_title(String goods_title) {
        this.goods_title = goods_title;
    }

    public String getItem_img() {
        if (item_img == null || item_img.startsWith("https:")) return item_img;
        return "https:" + item_img;
    }

    public void setItem_img(String item_img) {
        this.item_img = item_img;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getPay_time() {
        return pay_time;
    }

    public String getPay_price() {
        return pay_price;
    }

    public void setPay_price(String pay_price) {
        this.pay_price = pay_price;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public double getCommission() {
        return commission;
    }

    public void setCommission(double commission) {
        this.commission = commission;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(String commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getAlimama_share_fee() {
        return alimama_share_fee;
    }

    public void setAlimama_share_fee(String alimama_share_fee) {
        this.alimama_share_fee = alimama_share_fee;
    }

    public int getOperator() {
        return operator;
    }

    public void setOperator(int operator) {
        this.operator = operator;
    }

    public int getGranfather() {
        return granfather;
    }

    public void setGranfather(int granfather) {
        this.granfather = granfather;
    }
}

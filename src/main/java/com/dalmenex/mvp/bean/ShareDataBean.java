/*
 * Holds five text values for a share, each a String with a plain getter and setter and no parsing,
 * so prices stay in whatever format they were given. Because every field is a String, Java
 * serialization handles each one directly.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * 分享数据bean
 */
public class ShareDataBean implements Serializable {

    private String share_token;
    private String title;
    private String zk_price;
    private String jh_price;
    private String is_coupon;

    public String getShare_token() {
        return share_token;
    }

    public void setShare_token(String share_token) {
        this.share_token = share_token;
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getZk_price() {
        return zk_price;
    }

    public void setZk_price(String zk_price) {
        this.zk_price = zk_price;
    }

    public String getJh_price() {
        return jh_price;
    }

    public void setJh_price(String jh_price) {
        this.jh_price = jh_price;
    }

    public String getIs_coupon() {
        return is_coupon;
    }

    public void setIs_coupon(String is_coupon) {
        this.is_coupon = is_coupon;
    }

    @Override
    public String toString() {
        // Wraps each value in single quotes. A null field prints as 'null', so it can't be told
        // apart from the literal text null.
        return "ShareDataBean{" +
                "share_token='" + share_token + '\'' +
                ", title='" + title + '\'' +
                ", zk_price='" + zk_price + '\'' +
                ", jh_price='" + jh_price + '\'' +
                ", is_coupon='" + is_coupon + '\'' +
                '}';
    }


}

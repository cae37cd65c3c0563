/*
 * One bean serves both the offer list and the user's record list, so in either reply the other's
 * fields keep their defaults: null for text and 0 for numbers. Prices, volume and commission stay
 * as the server's text.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A free-of-charge goods offer, and in the user's records the state of one taken offer (status,
 * info, expire_at).
 */
public class FreeDataBean implements Serializable {

    /**
     * Both ids are long, so large numeric ids fit without overflow. A missing key leaves 0.
     */
    private long goods_id;
    private long num_iid;
    private String title;
    private String pict_url;
    private String shop_title;
    private String user_type;
    private String volume;
    private String zk_final_price;
    private String jh_price;
    private String coupon_amount;
    private String coupon_click_url;
    private String commission;
    private String notice;
    /**
     * type and status keep the reply's raw ints and read 0 when the key is absent, so a real 0
     * cannot be told apart from a missing value.
     */
    private int type;
    private int status;
    private String info;
    private String expire_at;

    public long getGoods_id() {
        return goods_id;
    }

    public long getNum_iid() {
        return num_iid;
    }

    public String getTitle() {
        return title;
    }

    public String getPict_url() {
        return pict_url;
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getUser_type() {
        return user_type;
    }

    public String getVolume() {
        return volume;
    }

    public String getZk_final_price() {
        return zk_final_price;
    }

    public String getJh_price() {
        return jh_price;
    }

    public String getCoupon_amount() {
        return coupon_amount;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getCommission() {
        return commission;
    }

    public String getNotice() {
        return notice;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getInfo() {
        return info;
    }

    public String getExpire_at() {
        return expire_at;
    }
}

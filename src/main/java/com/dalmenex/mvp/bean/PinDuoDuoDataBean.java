/*
 * One bean serves two reply shapes. Ranking-list items fill the first block of fields, and search
 * or detail items fill the second, leaving the other block null or 0. It extends BaseRefreshEntity
 * for the list placeholder flag. Two helpers turn the comma-joined picurls text into lists, and
 * the second also puts JD's image host before bare paths.
 */
package com.dalmenex.mvp.bean;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Pinduoduo goods from the ranking list (pdd_goods_id, goods_title, index_image, price,
 * after_coupon_price, coupon_discount, percent, mall_*, coupon_*_time) and Pinduoduo/JD goods from
 * the search and detail APIs (goods_id, goods_name, picurl, picurls, price_pg, price_after,
 * discount, commissionshare, shop*, start/end_time, couponurl).
 */
public class PinDuoDuoDataBean extends BaseRefreshEntity implements Serializable {

    /**
     * JD pictures in picurls may be paths on JD's image server rather than full URLs.
     */
    private static final String JD_IMAGE_HOST = "https://img14.360buyimg.com/n0/";

    /**
     * Ranking-list fields, mostly text. percent is the only double among them and reads 0.0 when
     * absent.
     */
    private String pdd_goods_id;
    private String goods_title;
    private String index_image;
    private String price;
    private String after_coupon_price;
    private String coupon_discount;
    private double percent;
    private String sale_count;
    private String mall_id;
    private String mall_name;
    private String coupon_start_time;
    private String coupon_end_time;
    private String wx_description;
    private List<String> img_show;

    /**
     * Search and detail fields. goods_id is a long, so it is 0 on ranking-list items, which carry
     * their id as the text pdd_goods_id instead.
     */
    private long goods_id;
    private String goods_name;
    private String goods_desc;
    private String picurl;
    /**
     * The pictures as one comma-separated text.
     */
    private String picurls;
    /**
     * These prices and shares are doubles and read 0.0 when the reply omits them.
     */
    private double price_pg;
    private double price_after;
    private double discount;
    private double commissionshare;
    private String sales;
    private String shopid;
    private String shopname;
    private String start_time;
    private String end_time;
    private String couponurl;

    public String getPdd_goods_id() {
        return pdd_goods_id;
    }

    public String getGoods_title() {
        return goods_title;
    }

    public String getIndex_image() {
        return index_image;
    }

    public String getPrice() {
        return price;
    }

    public String getAfter_coupon_price() {
        return after_coupon_price;
    }

    public String getCoupon_discount() {
        return coupon_discount;
    }

    public double getPercent() {
        return percent;
    }

    public String getSale_count() {
        return sale_count;
    }

    public String getMall_id() {
        return mall_id;
    }

    public String getMall_name() {
        return mall_name;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getWx_description() {
        return wx_description;
    }

    public List<String> getImg_show() {
        return img_show;
    }

    public long getGoods_id() {
        return goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_desc() {
        return goods_desc;
    }

    public String getPicurl() {
        return picurl;
    }

    public String getPicurls() {
        return picurls;
    }

    /**
     * picurls split at commas; empty when there are none.
     */
    public List<String> getPicurlsList() {
        // Builds a new ArrayList on every call, so a caller may change it without touching
        // picurls. Arrays.asList on its own would give a fixed-size list.
        List<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(picurls)) {
            // split keeps inner empty items but drops trailing ones: "a,,b," gives [a, "", b].
            // Spaces after commas are kept.
            list.addAll(Arrays.asList(picurls.split(",")));
        }
        return list;
    }

    /**
     * Like getPicurlsList, with JD image paths made into full URLs.
     */
    public List<String> getPicurlsListJd() {
        List<String> list = new ArrayList<>();
        for (String url : getPicurlsList()) {
            // A bare path gets the host: "jfs/t1/x.jpg" becomes JD_IMAGE_HOST + "jfs/t1/x.jpg".
            // Any entry starting with http, https included, is kept as it is. An empty entry from
            // split becomes the host alone.
            list.add(url.startsWith("http") ? url : JD_IMAGE_HOST + url);
        }
        return list;
    }

    public double getPrice_pg() {
        return price_pg;
    }

    public double getPrice_after() {
        return price_after;
    }

    public double getDiscount() {
        return discount;
    }

    public double getCommissionshare() {
        return commissionshare;
    }

    public String getSales() {
        return sales;
    }

    public String getShopid() {
        return shopid;
    }

    public String getShopname() {
        return shopname;
    }

    public String getStart_time() {
        return start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public String getCouponurl() {
        return couponurl;
    }
}

/*
 * Holds one product record and turns its raw values into display text. Numeric ids, counts and
 * type codes are stored as long, int or double but returned as String, and the two prices and the
 * coupon amount go through NumberUtils.formatNumber. The picture address gets an https: prefix
 * when it has no scheme, and like_list nests further records of the same type. Only goods_id,
 * is_collect and shopIcon have setters in this class, and toString also prints state inherited
 * from BaseRefreshEntity.
 */
package com.dalmenex.mvp.bean;

import android.text.TextUtils;

import com.dalmenex.network.NumberUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 商品数据
 */
public class GoodsDataBean extends BaseRefreshEntity implements Serializable {
    /**
     * Stored as a long but read back as text by getGoods_id; setGoods_id takes the long form.
     */
    private long goods_id;
    /**
     * Never returned as a number: getCoupon_amount hands it out as formatted text.
     */
    private double coupon_amount;//优惠券面额
    private int is_coupon;
    /**
     * Kept as an int code; getUser_type returns its decimal text, so 1 becomes "1".
     */
    private int user_type;//卖家类型
    private String seller_id;
    /**
     * zk_price and jh_price are stored as doubles and leave the class only as text from
     * NumberUtils.formatNumber.
     */
    private double zk_price;//商品折扣价格
    private String shop_title;
    private String commission;//佣金
    //佣金比例
    private String commission_rate;

    /**
     * Separate from the shopIcon field further down: getShop_icon reads this one, while
     * getShopIcon and setShopIcon use the other, so setting one never changes the other.
     */
    private String shop_icon;
    //描述评分
    private double shop_desc_score;
    //服务评分
    private double shop_serv_score;
    //物流评分
    private double shop_post_score;
    private String title;
    private long volume;
    private long cat_id;
    private String cat_name;
    private long cat_leaf_id;
    private String cat_leaf_name;
    private double jh_price;
    /**
     * May hold an address without a scheme; getPict_url adds one on each read and never changes
     * the stored value.
     */
    private String pict_url;
    private String level_one_category_id;
    private String level_one_category_name;
    private String coupon_click_url;
    private String click_url;
    private String white_image;
    private String h5url; /**  H5链接  */
    public String getGuide_article() {
        return guide_article;
    }

    private String guide_article;
    private String coupon_info; /**  优惠券信息  */
    private String coupon_remain; /**  优惠券剩余数量  */
    private String coupon_total; /**  优惠券总量  */
    private String coupon_start_time; /**  优惠券开始时间  */
    private String coupon_end_time; /**  优惠券结束时间  */

    public String getCoupon_info() {
        return coupon_info;
    }

    public String getCoupon_remain() {
        return coupon_remain;
    }

    public String getCoupon_total() {
        return coupon_total;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public String getShop_icon() {
        return shop_icon;
    }

    public String getSeller_id() {
        return seller_id;
    }


    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    private String shopIcon;
    /**  商品小图列表  */
    private List<String> small_images;
    /**
     * Each entry is a full GoodsDataBean, so entries can carry their own like_list in turn;
     * getLike_list returns this list itself, not a copy.
     */
    private List<GoodsDataBean> like_list;

    /**
     * An int flag, and with goods_id and shopIcon one of the only three values this class lets
     * callers change.
     */
    private int is_collect;

    public double getShop_desc_score() {
        return shop_desc_score;
    }

    public double getShop_serv_score() {
        return shop_serv_score;
    }

    public double getShop_post_score() {
        return shop_post_score;
    }

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getShare_commission() {
        return share_commission;
    }

    private String share_commission;

    /**
     * Appending to an empty string gives the long's decimal text, so 123456 becomes "123456" and
     * an unset id reads as "0".
     */
    public String getGoods_id() {
        return goods_id + "";
    }

    /**
     * coupon_amount + "" is the double's text, such as "0.0" for zero or "5.0" for 5, so the
     * emptiness test sees that text and the value goes on to NumberUtils.formatNumber.
     */
    public String getCoupon_amount() {
        return TextUtils.isEmpty(coupon_amount + "")?"":NumberUtils.formatNumber(coupon_amount);
    }

    public int getIs_coupon() {
        return is_coupon;
    }

    public String getUser_type() {
        return user_type + "";
    }

    public String getZk_price() {
        return NumberUtils.formatNumber(zk_price);
    }

    public String getShop_title() {
        return shop_title;
    }

    public String getCommission() {
        return commission;
    }

    /**
     * Returns decimal text like the other numeric getters; a count left at its default reads as
     * "0".
     */
    public String getVolume() {
        return volume + "";
    }

    public String getTitle() {
        return title;
    }

    public String getCat_id() {
        return cat_id + "";
    }

    public String getCat_name() {
        return cat_name;
    }

    public String getCat_leaf_id() {
        return cat_leaf_id + "";
    }

    public String getCat_leaf_name() {
        return cat_leaf_name;
    }

    public String getJh_price() {
        return NumberUtils.formatNumber(jh_price);
    }

    public String getPict_url() {
        if(pict_url != null && !pict_url.startsWith("https:")&&!pict_url.startsWith("http:")) {
            return "https:" + pict_url;
        }
        return pict_url;
    }

    public String getLevel_one_category_id() {
        return level_one_category_id;
    }

    public String getLevel_one_category_name() {
        return level_one_category_name;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getWhite_image() {
        return white_image;
    }

    public String getH5url() {
        return h5url;
    }

    public List<String> getSmall_images() {
        return small_images;
    }

    public List<GoodsDataBean> getLike_list() {
        return like_list;
    }

    public String getCommission_rate() {
        return commission_rate;
    }

    /**
     * Prints the raw stored values, not the formatted getter results, and leaves out the seller,
     * shop icon, shop score, coupon detail, commission rate, share commission and collect fields.
     * isTop, isEnd, isEnd2, isEnd3 and isNullData are not declared in this class, so they are
     * inherited from BaseRefreshEntity.
     */
    @Override
    public String toString() {
        return "GoodsDataBean{" + "goods_id='" + goods_id + '\'' + ", coupon_amount='" + coupon_amount + '\'' + ", is_coupon=" + is_coupon + ", user_type='" + user_type + '\'' + ", zk_price='" + zk_price + '\'' + ", shop_title='" + shop_title + '\'' + ", commission='" + commission + '\'' + ", volume='" + volume + '\'' + ", title='" + title + '\'' + ", cat_id='" + cat_id + '\'' + ", cat_name='" + cat_name + '\'' + ", cat_leaf_id='" + cat_leaf_id + '\'' + ", cat_leaf_name='" + cat_leaf_name + '\'' + ", jh_price='" + jh_price + '\'' + ", pict_url='" + pict_url + '\'' + ", level_one_category_id='" + level_one_category_id + '\'' + ", level_one_category_name='" + level_one_category_name + '\'' + ", coupon_click_url='" + coupon_click_url + '\'' + ", click_url='" + click_url + '\'' + ", white_image='" + white_image + '\'' + ", h5url='" + h5url + '\'' + ", small_images=" + small_images + ", like_list=" + like_list + "isTop=" + isTop + ", isEnd=" + isEnd + ", isEnd2=" + isEnd2 + ", isEnd3=" + isEnd3 + ", isNullData=" + isNullData + '}';
    }
}

/*
 * Holds one product record whose price and commission values may be numbers or text and whose
 * image lists are JSON strings. The price getters parse the stored value's text as a double and
 * return it formatted by NumberUtils.formatNumber, while getCommission returns the parsed double
 * itself. getImg_list2 and getJd_imageList2 parse their JSON string with Gson on every call and
 * return null for empty input. The category, brand, shop, pingou and discount fields are plain
 * getter and setter pairs.
 */
package com.dalmenex.mvp.bean;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalmenex.network.NumberUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 商品数据
 */
public class JingDongDataBean extends BaseRefreshEntity implements Serializable {
    /**
     * Element type for getJd_imageList2: each JSON object in jd_imageList becomes one UrlBean, and
     * only its url field is read. It is a non-static inner class, so each instance belongs to an
     * enclosing JingDongDataBean.
     */
    public class UrlBean{
        public String getUrl() {
            return url;
        }

        public String url;
        
    }
    private long goods_id;
    private String goods_name;
    private String goods_img;
    private int brand_id;
    private long spu_id;
    private int cid1;
    private int cid2;
    private int cid3;
    private String cid1Name;
    private String cid2Name;
    private String cid3Name;
    /**
     * Raw JSON text kept as a String; getJd_imageList returns it unparsed and getJd_imageList2
     * parses it into UrlBean objects.
     */
    private String jd_imageList;
    private int isHot;
    private int jd_brandCode;
    private String jd_brandName;
    private String owner;
    private int goodCommentsShare;

    /**
     * pingouUrl, pingouStartTime and pingouEndTime pass through unchanged; nothing here converts
     * the two times or checks them against each other.
     */
    private String pingouUrl;
    private long pingouStartTime;
    private long pingouEndTime;

    public Object getJd_videoList() {
        return jd_videoList;
    }

    public void setJd_videoList(Object jd_videoList) {
        this.jd_videoList = jd_videoList;
    }

    /**
     * Typed Object, so whatever structure it holds passes through its getter and setter
     * unconverted.
     */
    private Object jd_videoList;
    private String pc_ware_style;

    public int getShopid() {
        return shopid;
    }

    public void setShopid(int shopid) {
        this.shopid = shopid;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public int getInOrderCount30Days() {
        return inOrderCount30Days;
    }

    public void setInOrderCount30Days(int inOrderCount30Days) {
        this.inOrderCount30Days = inOrderCount30Days;
    }
    private int shopid;
    private String shop_name;
    private int inOrderCount30Days; //30天内成交数
    /**
     * score and evaluate stay as text and are never parsed here.
     */
    private String score;
    private String evaluate;
    /**
     * The price and commission fields are Object, so they accept either a JSON number or a string.
     * Their getters read them only through toString, so the values other than coupon_price must be non-null.
     */
    private Object goods_price;
    private String goods_content;
    private String goods_link;
    /**
     * setDiscount_price stores only whole numbers, so setting 59 reads back through
     * getDiscount_price as the formatted text of 59.0.
     */
    private Object discount_price;
    private String discount_link;
    /**
     * discount_start and discount_end are plain longs with no conversion or ordering check.
     */
    private long discount_start;
    private long discount_end;

    /**
     * Unlike the other Object values, this one may be null: getCoupon_price returns an empty
     * string for null as well as for empty text.
     */
    private Object coupon_price;
    private int goods_type;
    private String link_content;

    public int getIsHot() {
        return isHot;
    }

    public void setIsHot(int isHot) {
        this.isHot = isHot;
    }

    public double getPingouPrice() {
        return pingouPrice;
    }

    public void setPingouPrice(double pingouPrice) {
        this.pingouPrice = pingouPrice;
    }

    public int getPingouTmCount() {
        return pingouTmCount;
    }

    public void setPingouTmCount(int pingouTmCount) {
        this.pingouTmCount = pingouTmCount;
    }

    public String getPingouUrl() {
        return pingouUrl;
    }

    public void setPingouUrl(String pingouUrl) {
        this.pingouUrl = pingouUrl;
    }

    public long getPingouStartTime() {
        return pingouStartTime;
    }

    public void setPingouStartTime(long pingouStartTime) {
        this.pingouStartTime = pingouStartTime;
    }

    public long getPingouEndTime() {
        return pingouEndTime;
    }

    public void setPingouEndTime(long pingouEndTime) {
        this.pingouEndTime = pingouEndTime;
    }

    /**
     * JSON array text; getImg_list returns it raw and getImg_list2 parses it.
     */
    private String img_list;

    /**
     * Empty text gives 0.0; any other text must parse as a double, so "12.5" gives 12.5, and after
     * setCommission(3) the stored Integer's text "3" gives 3.0.
     */
    public double getCommission() {
        if (TextUtils.isEmpty(commission.toString())) return 0.0;
        return Double.parseDouble(commission.toString());
    }

    /**
     * Stores a boxed Integer, so the field then holds a number rather than text.
     */
    public void setCommission(int commission) {
        this.commission = commission;
    }

    private Object commission;
    private int goods_level;
    private int shop_type;
    private int jd_type;
    private double pingouPrice;
    private int pingouTmCount;

    public long getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(long goods_id) {
        this.goods_id = goods_id;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public void setGoods_name(String goods_name) {
        this.goods_name = goods_name;
    }

    public String getGoods_img() {
        return goods_img;
    }

    public void setGoods_img(String goods_img) {
        this.goods_img = goods_img;
    }

    /**
     * Empty text gives an empty string; otherwise the text is parsed and formatted, so the text
     * "19.9" and the number 19.9 both reach NumberUtils.formatNumber as 19.9.
     */
    public String getGoods_price() {
        if (TextUtils.isEmpty(goods_price.toString())) return "";
        return NumberUtils.formatNumber(Double.parseDouble(goods_price.toString()));
    }

    /**
     * Boxes the double, so the field then holds a Double whose text parses back to the same value.
     */
    public void setGoods_price(double goods_price) {
        this.goods_price = goods_price;
    }

    public String getGoods_content() {
        return goods_content;
    }

    public void setGoods_content(String goods_content) {
        this.goods_content = goods_content;
    }

    public String getGoods_link() {
        return goods_link;
    }

    public void setGoods_link(String goods_link) {
        this.goods_link = goods_link;
    }

    /**
     * Same path as getGoods_price: empty text becomes an empty string, and anything else must
     * parse as a double.
     */
    public String getDiscount_price() {
        if (TextUtils.isEmpty(discount_price.toString())) return "";
        return NumberUtils.formatNumber(Double.parseDouble(discount_price.toString()));
    }

    public void setDiscount_price(int discount_price) {
        this.discount_price = discount_price;
    }

    public String getDiscount_link() {
        return discount_link;
    }

    public void setDiscount_link(String discount_link) {
        this.discount_link = discount_link;
    }

    public long getDiscount_start() {
        return discount_start;
    }

    public void setDiscount_start(long discount_start) {
        this.discount_start = discount_start;
    }

    public long getDiscount_end() {
        return discount_end;
    }

    public void setDiscount_end(long discount_end) {
        this.discount_end = discount_end;
    }

    /**
     * Checks null before calling toString, so an absent coupon price gives an empty string;
     * non-empty text that is not a number still makes Double.parseDouble throw
     * NumberFormatException.
     */
    public String getCoupon_price() {
        if (coupon_price == null || TextUtils.isEmpty(coupon_price.toString())) return "";
        return NumberUtils.formatNumber(Double.parseDouble(coupon_price.toString()));
    }

    public void setCoupon_price(double coupon_price) {
        this.coupon_price = coupon_price;
    }

    public int getGoods_type() {
        return goods_type;
    }

    public void setGoods_type(int goods_type) {
        this.goods_type = goods_type;
    }

    public int getGoods_level() {
        return goods_level;
    }

    public void setGoods_level(int goods_level) {
        this.goods_level = goods_level;
    }

    public int getShop_type() {
        return shop_type;
    }

    public void setShop_type(int shop_type) {
        this.shop_type = shop_type;
    }

    public int getJd_type() {
        return jd_type;
    }

    public void setJd_type(int jd_type) {
        this.jd_type = jd_type;
    }

    public int getBrand_id() {
        return brand_id;
    }

    public void setBrand_id(int brand_id) {
        this.brand_id = brand_id;
    }

    public String getImg_list() {
        return img_list;
    }

    /**
     * Null or empty img_list gives null rather than an empty list, so callers must check for null.
     * Otherwise Gson builds a new ArrayList on each call, so ["a.jpg","b.jpg"] gives two entries,
     * and changes to that list do not touch img_list.
     */
    public List<String> getImg_list2() {
        if(TextUtils.isEmpty(img_list)) return null;
        Gson gson = new Gson();

        // The anonymous TypeToken subclass keeps the generic element type, which a plain class
        // literal would lose to erasure.
        return gson.fromJson(img_list,
                new TypeToken<ArrayList<String>>() {
                }.getType());
    }

    public void setImg_list(String img_list) {
        this.img_list = img_list;
    }

    public String getLink_content() {
        return link_content;
    }

    public void setLink_content(String link_content) {
        this.link_content = link_content;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getEvaluate() {
        return evaluate;
    }

    public void setEvaluate(String evaluate) {
        this.evaluate = evaluate;
    }

    public long getSpu_id() {
        return spu_id;
    }

    public void setSpu_id(long spu_id) {
        this.spu_id = spu_id;
    }

    public int getCid1() {
        return cid1;
    }

    public void setCid1(int cid1) {
        this.cid1 = cid1;
    }

    public int getCid2() {
        return cid2;
    }

    public void setCid2(int cid2) {
        this.cid2 = cid2;
    }

    public int getCid3() {
        return cid3;
    }

    public void setCid3(int cid3) {
        this.cid3 = cid3;
    }

    public String getCid1Name() {
        return cid1Name;
    }

    public void setCid1Name(String cid1Name) {
        this.cid1Name = cid1Name;
    }

    public String getCid2Name() {
        return cid2Name;
    }

    public void setCid2Name(String cid2Name) {
        this.cid2Name = cid2Name;
    }

    public String getCid3Name() {
        return cid3Name;
    }

    public void setCid3Name(String cid3Name) {
        this.cid3Name = cid3Name;
    }

    public String getJd_imageList() {
        return jd_imageList;
    }

    /**
     * Same rule as getImg_list2: null or empty text gives null; otherwise each JSON object becomes
     * a UrlBean, so [{"url":"a.jpg"}] gives one UrlBean whose getUrl returns "a.jpg". Malformed
     * JSON makes Gson throw.
     */
    public List<UrlBean> getJd_imageList2() {
        if(TextUtils.isEmpty(jd_imageList)) return null;
        Gson gson = new Gson();
        return gson.fromJson(jd_imageList,
                new TypeToken<ArrayList<UrlBean>>() {
                }.getType());
    }

    public void setJd_imageList(String jd_imageList) {
        this.jd_imageList = jd_imageList;
    }

    public int getJd_brandCode() {
        return jd_brandCode;
    }

    public void setJd_brandCode(int jd_brandCode) {
        this.jd_brandCode = jd_brandCode;
    }

    public String getJd_brandName() {
        return jd_brandName;
    }

    public void setJd_brandName(String jd_brandName) {
        this.jd_brandName = jd_brandName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getGoodCommentsShare() {
        return goodCommentsShare;
    }

    public void setGoodCommentsShare(int goodCommentsShare) {
        this.goodCommentsShare = goodCommentsShare;
    }

    public String getPc_ware_style() {
        return pc_ware_style;
    }

    public void setPc_ware_style(String pc_ware_style) {
        this.pc_ware_style = pc_ware_style;
    }
}

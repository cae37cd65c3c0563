/*
 * Describes one product listing with its price, coupon, sales, shop and category data, and extends
 * BaseRefreshEntity. Every field except is_collect is a String. Nearly every accessor is a plain
 * copy. The exceptions are getSize, getQuanhou_jiage and getCoupon_info_money, which parse the
 * stored text as a double and return it passed through NumberUtils.formatNumber, while their
 * setters store the raw text. A value read and written back through one of these pairs is
 * therefore stored in formatted form, and those getters throw on text that isn't a number.
 */
package com.dalmenex.mvp.bean;

import android.text.TextUtils;

import com.dalmenex.network.NumberUtils;

import java.io.Serializable;

/**
 * 商品数据
 */
public class ZheTaoKeDataBean extends BaseRefreshEntity implements Serializable {

    /**
     * is_collect is the only int field. It defaults to 0, and no value is checked.
     */
    private int is_collect;

    public int getIs_collect() {
        return is_collect;
    }

    public void setIs_collect(int is_collect) {
        this.is_collect = is_collect;
    }

    private String code;

    /**
     * 宝贝状态
     */
    private String tag;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    /**
     * Ids are kept as text, so leading zeros and long values survive without numeric conversion.
     */
    private String type_one_id;
    private String tao_id;//	string	淘宝宝贝id
    private String title;//	string	商品名称
    private String jianjie;//	string	商品简介
    private String pict_url;//	string	图片地址


    /**
     * string	用户类型
     * 0：淘宝
     * 1：天猫
     * 2：聚划算
     * 3：淘抢购
     * 4：拍卖，
     * 5：直播
     */
    private String user_type;

    private String seller_id;//	string	店铺id
    private String shop_dsr;//	string	店铺评分
    /**
     * Sales figures such as volume stay unparsed text, so they sort and compare as strings, not as
     * numbers.
     */
    private String volume;//	string	30天销量
    /**
     * size is one of the three fields whose getter formats. setSize("39.90") stores that text,
     * while getSize() parses it to 39.9 and returns NumberUtils.formatNumber(39.9).
     */
    private String size;//	string	商品价格
    private String quanhou_jiage;//	string	券后价格
    private String date_time_yongjin;//	string	佣金日期
    /**
     * tkrate3 and the other commission fields stay text, and none of their getters parses or
     * formats them.
     */
    private String tkrate3;//	string	最大佣金比率
    private String yongjin_type;//	string	佣金类型
    private String coupon_id;//	string	优惠券id
    private String coupon_start_time;//	string	优惠券开始时间
    private String coupon_end_time;//	string	优惠券结束时间
    private String coupon_info_money;//	string	优惠券金额
    private String coupon_total_count;//	string	优惠券总量
    private String coupon_remain_count;//	string	优惠券剩余数量
    private String coupon_info;//	string	优惠券标题
    /**
     * These flags are text. A check such as "1".equals(getJuhuasuan()) is false for null, for "0"
     * and for a padded value such as " 1".
     */
    private String juhuasuan;//	string	聚划算，1为是
    private String taoqianggou;//	string	淘抢购，1为是   为1是淘抢购，为0是否，注意
    private String haitao;//	string	海淘，1为是
    private String jiyoujia;
    private String jinpaimaijia;//	string	金牌卖家，1为是
    private String pinpai;//	string	品牌
    private String pinpai_name;//	string	品牌名称
    private String yunfeixian;//	string	运费险
    private String nick;//	string	卖家昵称
    /**
     * small_images is a single String, not a list. getSmall_images returns the whole bracketed
     * text, and a caller has to split it into URLs.
     */
    private String small_images;//	string	小图，字符串形式[url,url]
    private String white_image;//	string	白底图
    private String tao_title;//	string	淘宝标题
    private String provcity;//	string	省会城市
    private String shop_title;//	string	店铺标题
    private String zhibo_url;

    private String sellCount; // 商品上一个自然月销量
    private String commentCount; // 累计评论
    private String favcount; // 收藏人气
    /**
     * The three shop scores are copied as is, and unlike the price getters none of their getters
     * parses them.
     */
    private String score1; // 描述评分
    private String score2; // 服务评分
    private String score3; // 物流评分
    private String creditLevel; // 卖家会员等级
    private String shopIcon; // 卖家icon
    private String pcDescContent; // 商品详情页图片
    private String item_url; // 商品详情页-淘宝详情url

    /**
     * 淘宝客商品所归属的类目
     */
    private String category_id;
    /**
     * category_name is set apart from category_id. Nothing keeps the id and name of a category, or
     * of the level-one category below, consistent.
     */
    private String category_name;

    /**
     * 对淘宝客商品所归属的淘宝一级类目
     */
    private String level_one_category_id;
    private String level_one_category_name;

    /**
     * 淘宝客商品最近1小时销量
     */
    private String volume_shishi;

    /**
     * 淘宝客商品最近24小时销量
     */
    private String volume_quantian;

    /**
     * tk_sale_count and tkfee3 have pass-through accessors, unlike the formatted price getters.
     */
    private String tk_sale_count;

    private String tkfee3;

    private String biaoqian;

    public String getTk_sale_count() {
        return tk_sale_count;
    }

    public void setTk_sale_count(String tk_sale_count) {
        this.tk_sale_count = tk_sale_count;
    }

    public String getTkfee3() {
        return tkfee3;
    }

    public void setTkfee3(String tkfee3) {
        this.tkfee3 = tkfee3;
    }

    public String getType_one_id() {
        return type_one_id;
    }

    public void setType_one_id(String type_one_id) {
        this.type_one_id = type_one_id;
    }

    public String getTao_id() {
        return tao_id;
    }

    public void setTao_id(String tao_id) {
        this.tao_id = tao_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getJianjie() {
        return jianjie;
    }

    public void setJianjie(String jianjie) {
        this.jianjie = jianjie;
    }

    public String getPict_url() {
        return pict_url;
    }

    public void setPict_url(String pict_url) {
        this.pict_url = pict_url;
    }

    public String getUser_type() {
        return user_type;
    }

    public void setUser_type(String user_type) {
        this.user_type = user_type;
    }

    public String getSeller_id() {
        return seller_id;
    }

    public void setSeller_id(String seller_id) {
        this.seller_id = seller_id;
    }

    public String getShop_dsr() {
        return shop_dsr;
    }

    public void setShop_dsr(String shop_dsr) {
        this.shop_dsr = shop_dsr;
    }

    public String getVolume() {
        return volume;
    }

    public void setVolume(String volume) {
        this.volume = volume;
    }

    /**
     * Returns null or "" unchanged, because TextUtils.isEmpty is true for both and parsing them
     * would throw. Any other text goes to Double.parseDouble, which trims spaces, so " 12.5 "
     * works, but "  " or "abc" throws NumberFormatException out of this getter.
     */
    public String getSize() {
        if (TextUtils.isEmpty(size))
            return size;
        // The result is NumberUtils.formatNumber applied to the parsed double, so the returned
        // text may differ from the text set. Copying from getSize into setSize stores the
        // formatted form.
        return NumberUtils.formatNumber(Double.parseDouble(size));
    }

    public void setSize(String size) {
        this.size = size;
    }

    /**
     * Follows the same rule as getSize. null or "" comes back as is, "19.9" is parsed to 19.9 and
     * returned as NumberUtils.formatNumber(19.9), and non-numeric text throws
     * NumberFormatException.
     */
    public String getQuanhou_jiage() {
        if (TextUtils.isEmpty(quanhou_jiage))
            return quanhou_jiage;
        return NumberUtils.formatNumber(Double.parseDouble(quanhou_jiage));
    }

    public void setQuanhou_jiage(String quanhou_jiage) {
        this.quanhou_jiage = quanhou_jiage;
    }

    public String getDate_time_yongjin() {
        return date_time_yongjin;
    }

    public void setDate_time_yongjin(String date_time_yongjin) {
        this.date_time_yongjin = date_time_yongjin;
    }

    public String getTkrate3() {
        return tkrate3;
    }

    public void setTkrate3(String tkrate3) {
        this.tkrate3 = tkrate3;
    }

    public String getYongjin_type() {
        return yongjin_type;
    }

    public void setYongjin_type(String yongjin_type) {
        this.yongjin_type = yongjin_type;
    }

    public String getCoupon_id() {
        return coupon_id;
    }

    public void setCoupon_id(String coupon_id) {
        this.coupon_id = coupon_id;
    }

    public String getCoupon_start_time() {
        return coupon_start_time;
    }

    public void setCoupon_start_time(String coupon_start_time) {
        this.coupon_start_time = coupon_start_time;
    }

    public String getCoupon_end_time() {
        return coupon_end_time;
    }

    public void setCoupon_end_time(String coupon_end_time) {
        this.coupon_end_time = coupon_end_time;
    }

    /**
     * Follows the same pattern for the coupon amount. Empty values pass through, and anything else
     * must parse as a double or the getter throws: "ten" fails, while "10" yields
     * NumberUtils.formatNumber(10.0).
     */
    public String getCoupon_info_money() {
        if (TextUtils.isEmpty(coupon_info_money))
            return coupon_info_money;
        return NumberUtils.formatNumber(Double.parseDouble(coupon_info_money));
    }

    public void setCoupon_info_money(String coupon_info_money) {
        this.coupon_info_money = coupon_info_money;
    }

    /**
     * Coupon counts are text and are not parsed, so comparing the remaining count with the total
     * needs conversion by the caller.
     */
    public String getCoupon_total_count() {
        return coupon_total_count;
    }

    public void setCoupon_total_count(String coupon_total_count) {
        this.coupon_total_count = coupon_total_count;
    }

    public String getCoupon_remain_count() {
        return coupon_remain_count;
    }

    public void setCoupon_remain_count(String coupon_remain_count) {
        this.coupon_remain_count = coupon_remain_count;
    }

    public String getCoupon_info() {
        return coupon_info;
    }

    public void setCoupon_info(String coupon_info) {
        this.coupon_info = coupon_info;
    }

    public String getJuhuasuan() {
        return juhuasuan;
    }

    public void setJuhuasuan(String juhuasuan) {
        this.juhuasuan = juhuasuan;
    }

    /**
     * taoqianggou is text like the other flags. Only the exact text "1" passes a string check for
     * 1, and any other value, null included, fails it.
     */
    public String getTaoqianggou() {
        return taoqianggou;
    }

    public void setTaoqianggou(String taoqianggou) {
        this.taoqianggou = taoqianggou;
    }

    public String getHaitao() {
        return haitao;
    }

    public void setHaitao(String haitao) {
        this.haitao = haitao;
    }

    public String getJiyoujia() {
        return jiyoujia;
    }

    public void setJiyoujia(String jiyoujia) {
        this.jiyoujia = jiyoujia;
    }

    public String getJinpaimaijia() {
        return jinpaimaijia;
    }

    public void setJinpaimaijia(String jinpaimaijia) {
        this.jinpaimaijia = jinpaimaijia;
    }

    /**
     * pinpai and pinpai_name are stored separately, and each getter returns only its own field.
     */
    public String getPinpai() {
        return pinpai;
    }

    public void setPinpai(String pinpai) {
        this.pinpai = pinpai;
    }

    public String getPinpai_name() {
        return pinpai_name;
    }

    public void setPinpai_name(String pinpai_name) {
        this.pinpai_name = pinpai_name;
    }

    public String getYunfeixian() {
        return yunfeixian;
    }

    public void setYunfeixian(String yunfeixian) {
        this.yunfeixian = yunfeixian;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getSmall_images() {
        return small_images;
    }

    public void setSmall_images(String small_images) {
        this.small_images = small_images;
    }

    public String getWhite_image() {
        return white_image;
    }

    public void setWhite_image(String white_image) {
        this.white_image = white_image;
    }

    public String getTao_title() {
        return tao_title;
    }

    public void setTao_title(String tao_title) {
        this.tao_title = tao_title;
    }

    public String getProvcity() {
        return provcity;
    }

    public void setProvcity(String provcity) {
        this.provcity = provcity;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    public String getZhibo_url() {
        return zhibo_url;
    }

    public void setZhibo_url(String zhibo_url) {
        this.zhibo_url = zhibo_url;
    }

    /**
     * The detail fields from sellCount to item_url are copied in and out with no parsing or
     * defaults, so each reads null until set.
     */
    public String getSellCount() {
        return sellCount;
    }

    public void setSellCount(String sellCount) {
        this.sellCount = sellCount;
    }

    public String getCommentCount() {
        return commentCount;
    }

    public void setCommentCount(String commentCount) {
        this.commentCount = commentCount;
    }

    public String getFavcount() {
        return favcount;
    }

    public void setFavcount(String favcount) {
        this.favcount = favcount;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore3() {
        return score3;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public String getCreditLevel() {
        return creditLevel;
    }

    public void setCreditLevel(String creditLevel) {
        this.creditLevel = creditLevel;
    }

    public String getShopIcon() {
        return shopIcon;
    }

    public void setShopIcon(String shopIcon) {
        this.shopIcon = shopIcon;
    }

    public String getPcDescContent() {
        return pcDescContent;
    }

    public void setPcDescContent(String pcDescContent) {
        this.pcDescContent = pcDescContent;
    }


    public String getItem_url() {
        return item_url;
    }

    public void setItem_url(String item_url) {
        this.item_url = item_url;
    }

    public String getCategory_id() {
        return category_id;
    }

    public void setCategory_id(String category_id) {
        this.category_id = category_id;
    }

    public String getCategory_name() {
        return category_name;
    }

    public void setCategory_name(String category_name) {
        this.category_name = category_name;
    }

    public String getLevel_one_category_id() {
        return level_one_category_id;
    }

    public void setLevel_one_category_id(String level_one_category_id) {
        this.level_one_category_id = level_one_category_id;
    }

    public String getLevel_one_category_name() {
        return level_one_category_name;
    }

    public void setLevel_one_category_name(String level_one_category_name) {
        this.level_one_category_name = level_one_category_name;
    }

    /**
     * The one-hour and 24-hour sales counts are separate text fields. Nothing checks that the
     * hourly count is at most the daily one.
     */
    public String getVolume_shishi() {
        return volume_shishi;
    }

    public void setVolume_shishi(String volume_shishi) {
        this.volume_shishi = volume_shishi;
    }

    public String getVolume_quantian() {
        return volume_quantian;
    }

    public void setVolume_quantian(String volume_quantian) {
        this.volume_quantian = volume_quantian;
    }

    public String getBiaoqian() {
        return biaoqian;
    }

    public void setBiaoqian(String biaoqian) {
        this.biaoqian = biaoqian;
    }

    /**
     * getTag and setTag copy tag without change, unlike the formatting price getters.
     */
    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }


}

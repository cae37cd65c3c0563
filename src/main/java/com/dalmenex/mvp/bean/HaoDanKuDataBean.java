/*
 * One flat bean covers three kinds of rows: goods, posts with copy text and pictures, and themed
 * groups whose goods are nested in item_data as this same type. Fields that a row's kind lacks
 * stay null. It extends BaseRefreshEntity to take the isEnd flag that marks a placeholder row.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * 好单库 goods, and the find page's posts (朋友圈 copy with pictures, themed goods groups). Prices,
 * rates, counts and times are kept as the API's text.
 */
public class HaoDanKuDataBean extends BaseRefreshEntity implements Serializable {

    private String itemid;
    private String itemtitle;
    private String itemshorttitle;
    private String itemdesc;
    /**
     * Prices, sales, rates and coupon amounts are Strings, so any sum or comparison needs parsing,
     * and Double.parseDouble throws on null or empty text.
     */
    private String itemprice;
    private String itemendprice;
    private String itemsale;
    private String itempic;
    /**
     * itempic2 is a list beside the single itempic string. It is null, not empty, when the key is
     * missing, so it needs a null check before iterating.
     */
    private List<String> itempic2;
    private String shopname;
    private String shoptype;
    private String tkrates;
    private String couponmoney;
    private String dy_video_url;
    private String dy_video_like_count;
    private String dynamic_image;
    private String title;
    private String subject_id;
    private String sola_image;
    private String copy_text;
    private String copy_content;
    private String copy_comment;
    private String share_times;
    private String dummy_click_statistics;
    private String addtime;
    private String show_time;
    /**
     * item_data nests this same class, so a group's goods go through the same mapping as top-level
     * goods. It is null on plain goods rows.
     */
    private List<HaoDanKuDataBean> item_data;

    /**
     * Rows parsed from replies come through this constructor, which leaves isEnd at its inherited
     * value.
     */
    public HaoDanKuDataBean() {
    }

    /**
     * isEnd true makes a placeholder row that the adapters leave empty.
     */
    public HaoDanKuDataBean(boolean isEnd) {
        // isEnd is the inherited field. Every other field stays null on this row, so code reading
        // it must test isEnd before any goods field.
        this.isEnd = isEnd;
    }

    public String getItemid() {
        return itemid;
    }

    public String getItemtitle() {
        return itemtitle;
    }

    public String getItemshorttitle() {
        return itemshorttitle;
    }

    public String getItemdesc() {
        return itemdesc;
    }

    public String getItemprice() {
        return itemprice;
    }

    public String getItemendprice() {
        return itemendprice;
    }

    public String getItemsale() {
        return itemsale;
    }

    public String getItempic() {
        return itempic;
    }

    public List<String> getItempic2() {
        return itempic2;
    }

    public String getShopname() {
        return shopname;
    }

    public String getShoptype() {
        return shoptype;
    }

    public String getTkrates() {
        return tkrates;
    }

    public String getCouponmoney() {
        return couponmoney;
    }

    public String getDy_video_url() {
        return dy_video_url;
    }

    public String getDy_video_like_count() {
        return dy_video_like_count;
    }

    public String getDynamic_image() {
        return dynamic_image;
    }

    public String getTitle() {
        return title;
    }

    public String getSubject_id() {
        return subject_id;
    }

    public String getSola_image() {
        return sola_image;
    }

    public String getCopy_text() {
        return copy_text;
    }

    public String getCopy_content() {
        return copy_content;
    }

    public String getCopy_comment() {
        return copy_comment;
    }

    public String getShare_times() {
        return share_times;
    }

    public String getDummy_click_statistics() {
        return dummy_click_statistics;
    }

    public String getAddtime() {
        return addtime;
    }

    public String getShow_time() {
        return show_time;
    }

    public List<HaoDanKuDataBean> getItem_data() {
        return item_data;
    }
}

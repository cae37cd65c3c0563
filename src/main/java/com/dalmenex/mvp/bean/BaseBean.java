/*
 * Carries links from the server. A getter returns null when the reply lacks its key, so a caller
 * reads only the link its platform fills.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A converted promotion link: click_url (JD), coupon_click_url and we_app_web_view_short_url
 * (Pinduoduo).
 */
public class BaseBean implements Serializable {

    private String click_url;
    private String coupon_click_url;
    private String we_app_web_view_short_url;

    public String getClick_url() {
        return click_url;
    }

    public String getCoupon_click_url() {
        return coupon_click_url;
    }

    public String getWe_app_web_view_short_url() {
        return we_app_web_view_short_url;
    }
}

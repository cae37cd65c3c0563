package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * An invitation poster: its image, text, the user's invite code and the short link put in its QR
 * code.
 */
public class PosterBean implements Serializable {

    private String img_url;
    private String description;
    private String invite_code;
    private String short_link;

    public String getImg_url() {
        return img_url;
    }

    public String getDescription() {
        return description;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public String getShort_link() {
        return short_link;
    }
}

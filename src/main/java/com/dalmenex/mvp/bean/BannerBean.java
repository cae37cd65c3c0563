/*
 * One banner entry from the home reply. It has no setters: Gson fills each field from the JSON key
 * with the same name, so renaming a field makes it stop receiving its value.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A home banner: type 0 opens url in WebActivity, 1 Taobao, 2 JD, 3 Pinduoduo.
 */
public class BannerBean implements Serializable {

    private String name;
    private String img;
    private String url;
    private int type;
    private int width;
    private int height;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getUrl() {
        return url;
    }

    public int getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }
}

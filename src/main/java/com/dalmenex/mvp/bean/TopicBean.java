package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A titled entry: a page URL for WebActivity ("bean" extra), a home grid topic from the server
 * (icon, type, url) or a local shortcut with a drawable (img).
 */
public class TopicBean implements Serializable {

    private String name;
    private String url;
    private String icon;
    private int img;
    private int type;

    public TopicBean(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public TopicBean(String name, int img) {
        this.name = name;
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    public String getIcon() {
        return icon;
    }

    public int getImg() {
        return img;
    }

    public int getType() {
        return type;
    }
}

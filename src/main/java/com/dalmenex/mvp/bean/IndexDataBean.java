package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * The home page: its topic grid and its banners.
 */
public class IndexDataBean implements Serializable {

    private List<TopicBean> topic;
    private List<BannerBean> banner;

    public List<TopicBean> getTopic() {
        return topic;
    }

    public List<BannerBean> getBanner() {
        return banner;
    }
}

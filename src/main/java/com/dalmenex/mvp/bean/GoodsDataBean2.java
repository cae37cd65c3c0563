/*
 * Mirrors the nesting of the description reply so Gson can map it. data and wdescContent are each
 * null when their key is missing, so both need a check before pages is read.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Taobao's goods description reply: data.wdescContent.pages holds the description's picture
 * entries.
 */
public class GoodsDataBean2 implements Serializable {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean implements Serializable {

        private WdescContentBean wdescContent;

        public WdescContentBean getWdescContent() {
            return wdescContent;
        }

        public static class WdescContentBean implements Serializable {

            private List<String> pages;

            public List<String> getPages() {
                return pages;
            }
        }
    }
}

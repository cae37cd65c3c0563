/*
 * Holds a seller id and a nested content block whose pages list carries Strings, while summary,
 * audios and live are left as wildcard lists. The outer class is Serializable, toString nests the
 * inner toString, and every accessor reads or replaces a reference directly.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

public class GoodesImageListBean implements Serializable {

    private String sellerId;
    private WdescContentBean wdescContent;

    public String getSellerId() {
        return sellerId;
    }

    public void setSellerId(String sellerId) {
        this.sellerId = sellerId;
    }

    public WdescContentBean getWdescContent() {
        return wdescContent;
    }

    public void setWdescContent(WdescContentBean wdescContent) {
        this.wdescContent = wdescContent;
    }

    @Override
    public String toString() {
        // The seller id is wrapped in single quotes, so "42" prints as sellerId='42' and a null id
        // prints as sellerId='null'.
        return "GoodesImageListBean{" +
                "sellerId='" + sellerId + '\'' +
                ", wdescContent=" + wdescContent +
                '}';
    }


    /**
     * Being static, it can be created and filled with no outer instance.
     */
    public static class WdescContentBean {

        /**
         * A List<?> can be read only as Object and accepts no adds except null, so code that needs
         * typed elements must cast them.
         */
        private List<?> summary;
        private List<String> pages;
        private List<?> audios;
        private List<?> live;

        public List<?> getSummary() {
            return summary;
        }

        public void setSummary(List<?> summary) {
            this.summary = summary;
        }

        public List<String> getPages() {
            return pages;
        }

        public void setPages(List<String> pages) {
            this.pages = pages;
        }

        public List<?> getAudios() {
            return audios;
        }

        public void setAudios(List<?> audios) {
            this.audios = audios;
        }

        public List<?> getLive() {
            return live;
        }

        public void setLive(List<?> live) {
            this.live = live;
        }

        @Override
        public String toString() {
            return "WdescContentBean{" +
                    "summary=" + summary +
                    ", pages=" + pages +
                    ", audios=" + audios +
                    ", live=" + live +
                    '}';
        }
    }
}

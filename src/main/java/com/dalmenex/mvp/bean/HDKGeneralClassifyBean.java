package com.dalmenex.mvp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A 好单库 top category (cid, main_name) with its sub-groups; flag marks the one selected in the
 * left list.
 */
public class HDKGeneralClassifyBean implements Serializable {

    private int cid;
    private String main_name;
    private List<DataBean> data;
    private boolean flag;

    public int getCid() {
        return cid;
    }

    public String getMain_name() {
        return main_name;
    }

    public List<DataBean> getData() {
        return data;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    /**
     * A sub-group (next_name) and its categories.
     */
    public static class DataBean implements Serializable {

        private String next_name;
        private List<InfoBean> info;

        public String getNext_name() {
            return next_name;
        }

        public List<InfoBean> getInfo() {
            return info;
        }

        /**
         * A leaf category: its name and picture.
         */
        public static class InfoBean implements Serializable {

            private String son_name;
            private String imgurl;

            public String getSon_name() {
                return son_name;
            }

            public String getImgurl() {
                return imgurl;
            }
        }
    }
}

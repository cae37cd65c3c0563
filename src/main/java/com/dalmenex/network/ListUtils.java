package com.dalmenex.network;

import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * Category lists for the tab bars and the lists the home page caches in PreferenceStore.
 */
public class ListUtils {

    /**
     * The categories the home page stored under "type_list"; empty until it has stored some.
     */
    public static List<ChildBean> getCachedTypeList() {
        List<ChildBean> list = new Gson().fromJson(PreferenceStore.getInstance().getString("type_list", ""),
                new TypeToken<ArrayList<ChildBean>>() {
                }.getType());
        return list == null ? new ArrayList<ChildBean>() : list;
    }

    /**
     * The video goods the home page stored under "video_list", or null when none were stored.
     */
    public static ArrayList<HaoDanKuDataBean> getCachedVideoList() {
        return new Gson().fromJson(PreferenceStore.getInstance().getString("video_list", ""),
                new TypeToken<ArrayList<HaoDanKuDataBean>>() {
                }.getType());
    }

    /**
     * Pinduoduo's top-level goods categories; cid is the category id sent with the list request.
     */
    public static List<ChildBean> getDefaultCategories() {
        return categories(new String[][]{{"1", "食品"}, {"4", "母婴"}, {"13", "水果"}, {"14", "女装"},
                {"15", "百货"}, {"16", "美妆"}, {"18", "电器"}, {"743", "男装"}, {"818", "家纺"},
                {"1281", "鞋包"}, {"1282", "内衣"}, {"1451", "运动"}, {"1543", "手机"}, {"1917", "家装"},
                {"2048", "汽车"}});
    }

    /**
     * JD goods categories; cid is the category's position from 1, which is what the JD list
     * requests send.
     */
    public static List<ChildBean> getAlternateCategories() {
        return categories(new String[][]{{"1", "居家日用"}, {"2", "食品"}, {"3", "生鲜"}, {"4", "图书"},
                {"5", "美妆个护"}, {"6", "母婴"}, {"7", "数码家电"}, {"8", "内衣"}, {"9", "配饰"},
                {"10", "女装"}, {"11", "男装"}, {"12", "鞋品"}, {"13", "家装家纺"}, {"14", "文娱车品"},
                {"15", "箱包"}, {"16", "户外运动"}});
    }

    private static List<ChildBean> categories(String[][] pairs) {
        List<ChildBean> list = new ArrayList<>();
        for (String[] pair : pairs) {
            ChildBean bean = new ChildBean();
            bean.setCid(pair[0]);
            bean.setName(pair[1]);
            list.add(bean);
        }
        return list;
    }
}

/*
 * Central constants grouped by use: addresses of the web pages the app opens, names of the
 * PreferenceStore entries that hold the service settings, fallback values used when those entries
 * are missing, and the texts shown by the empty and error views. Everything is a compile-time
 * string except historyList, a single mutable list held for the life of the process and shared by
 * every screen that touches it.
 */
package com.dalmenex.network;

import java.util.ArrayList;

/**
 * Page addresses, PreferenceStore keys for the service settings that ConfigPresenter stores, the
 * fallback keys used before those settings arrive, and the texts of the empty and error views.
 */
public class Constants {

    // 网页
    public static final String protocolUrl = "https://api.shop.example/h5/protocol.html";//用户协议
    public static final String indexUrl = "https://api.shop.example/h5/privacy.html";//隐私政策
    public static final String questionUrl = "https://api.shop.example/h5/question.html";//常见问题
    public static final String articleUrl1 = "https://api.shop.example/h5/article/1.html";//商务合作
    public static final String articleUrl2 = "https://api.shop.example/h5/article/2.html";//介绍
    public static final String articleUrl3 = "https://api.shop.example/h5/article/3.html";//新手指引
    public static final String articleUrl6 = "https://api.shop.example/h5/article/6.html";//官方公告
    public static final String articleUrl7 = "https://api.shop.example/h5/article/7.html";//运营商升级规则
    public static final String wechatHomepageUrl = "http://service.example/s?__biz=PLACEHOLDER";
    public static final String jdShopUrl = "https://item.m.jd.com/product/";//+ 商品id + ".html"
    public static final String pddShopUrl = "https://mobile.yangkeduo.com/mall_page.html?mall_id=";//+ 店铺id

    // PreferenceStore 键（值由 ConfigPresenter 从服务端配置写入）
    public static final String aliAppKey = "app_key";
    /**
     * These strings name stored entries; they are not the settings themselves. Renaming one makes
     * any value already saved under the old name unreachable until it is written again.
     */
    public static final String aliAdzoneId = "adzoneid";
    public static final String aliPid = "pid";
    public static final String aliSubPid = "subpid";
    public static final String ztkApiKey = "ztk_apikey";
    public static final String ztkSid = "ztk_sid";
    public static final String hdkApiKey = "hdk_apikey";
    /**
     * The rates are stored under these keys like the other settings; each reader parses the stored
     * value into a number.
     */
    public static final String operatorCommissionRate = "operator_commission_rate";
    public static final String operatorShareCommissionRate = "operator_share_commission_rate";
    public static final String fatherCommissionRate = "father_commission_rate";
    public static final String fatherShareCommissionRate = "father_share_commission_rate";
    public static final String tbkServiceFee = "tbk_service_fee";
    public static final String jdUnionId = "jd_unionid";
    public static final String jttAppKey = "jtt_appkey";
    public static final String jttAppId = "jtt_appid";
    public static final String tkFeeAdzoneId = "tk_fee_adzoneId";
    public static final String tkFeePid = "tk_fee_pid";
    public static final String tkSubFeePid = "tk_sub_fee_pid";

    // 未取得服务端配置时使用的默认值
    public static final String hdkDefaultKey = "YOUR_HDK_API_KEY";
    /**
     * All three names hold the same text, so falling back to any of them gives the same value.
     */
    public static final String defaultApiKey = "YOUR_HDK_API_KEY";
    public static final String defaultHdkApiKey = "YOUR_HDK_API_KEY";
    /**
     * Fallbacks for the settings stored under jttAppKey and jttAppId, and for a further key that
     * has no stored counterpart.
     */
    public static final String appSecret = "YOUR_JTT_APP_KEY";
    public static final String appIdNumber = "YOUR_JTT_APP_ID";
    public static final String appSalt = "YOUR_DPK_APP_KEY";

    // 空数据、网络错误提示
    public static final String noDataMessage = "暂无数据";
    /**
     * Shared display texts. Editing one changes the wording on every screen that uses it.
     */
    public static final String tryOtherConditionsMessage = "换个条件试试吧";
    public static final String networkErrorMessage = "网络异常";
    public static final String checkNetworkRetryMessage = "请检查网络后重试";
    public static final String retryText = "重试";

    // 意见反馈已选图片路径
    public static ArrayList<String> historyList = new ArrayList<>();
}

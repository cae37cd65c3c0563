/*
 * Declares the HTTP endpoints the app calls for goods search, goods detail, link conversion,
 * feedback, avatar upload, update checks, banners, search suggestions and phone-number segment
 * lookup, as a Retrofit service interface. Each method only describes a request; Retrofit builds
 * the implementation, and the returned Call sends nothing until the caller runs execute() or
 * enqueue(). Paths are relative, so they resolve against the base URL of the Retrofit instance
 * that creates this interface. The groups use different path styles, such as "api/...",
 * "api/...ashx", "index.php/v1/api/..." and slash-separated "key/value" routes, so a caller must
 * use an instance whose base URL matches the service a group targets. Methods returning a raw
 * ResponseBody leave parsing to the caller, who must close the body.
 */
package com.veldaria.biji.service;

import com.dalmenex.mvp.bean.BaseBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.GoodesImageListBean;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.JingDongLianMengObjectBean;
import com.dalmenex.mvp.bean.JingDongObjectBean;
import com.dalmenex.mvp.bean.JingDongResultBean;
import com.dalmenex.mvp.bean.LianXiangCiBean;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.mvp.bean.PinDuoDuoObjectBean;
import com.dalmenex.mvp.bean.PinDuoDuoResultBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.bean.UpdateBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.ZheTaoKeDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeObjectBean;

import java.util.List;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ShopApi {

    /*********************************************/
    /********************官网接口*********************/
    /*
     *搜索商品数据
     */
    @GET("api/searchGoods")
    Call<BaseObject<List<GoodsDataBean>>> searchGoods(@Query("title") String title
            , @Query("order_field") String order_field
            , @Query("des") String des
            , @Query("is_coupon") Integer is_coupon
            , @Query("pageSize") Integer pageSize
            , @Query("pageNo") Integer pageNo);
    /*
     *根据商品id查询商品信息
     */
    @GET("api/goodsDetail/{goods_id}")
    Call<BaseObject<GoodsDataBean>> getGoodsDetail(@Path("goods_id") String goods_id);
    /*
     *检查更新信息
     */
    @GET("api/update")
    Call<BaseObject<UpdateBean>> checkUpdate();

    /*
     *提交用户反馈信息
     */
    @POST("api/feedback")
    Call<BaseObject> submitFeedback(@Body RequestBody obj);

    /*
     *上传修改用户头像
     */
    @POST("api/avatar")
    Call<BaseObject<UserBean>> uploadAvatar(@Body RequestBody obj);

    //返回热销商品数据
    @GET("api/today_top")
    Call<JingDongObjectBean<List<JingDongDataBean>>> getTodayTop(@Query("appid") String appid
            , @Query("appkey") String appkey);

    //9.9元商品列表
    @GET("api/get_price_9_9")
    Call<JingDongObjectBean<JingDongResultBean>> getPrice99Goods(@Query("appkey") String appkey
            , @Query("appid") String appid
            , @Query("page") String page
            , @Query("num") String num
            , @Query("so") String so
            , @Query("brand_id") String brand_id
            , @Query("type") String type
            , @Query("rank") String rank);

    //返回商品列表
    @GET("api/get_goods_list")
    Call<JingDongObjectBean<JingDongResultBean>> getJdGoodsList(@Query("appkey") String appkey
            , @Query("appid") String appid
            , @Query("page") String page
            , @Query("num") String num
            , @Query("so") String so
            , @Query("brand_id") String brand_id
            , @Query("price_start") String price_start
            , @Query("price_end") String price_end
            , @Query("type") String type
            , @Query("rank") String rank);

    //精选商品列表
    @GET("api/get_goods_list_sift")
    Call<JingDongObjectBean<JingDongResultBean>> getJdSiftGoods(@Query("appkey") String appkey
            , @Query("appid") String appid
            , @Query("page") String page
            , @Query("num") String num
            , @Query("so") String so
            , @Query("brand_id") String brand_id
            , @Query("price_start") String price_start
            , @Query("price_end") String price_end
            , @Query("type") String type);

    //拼团商品列表
    @GET("api/get_goods_list_collage")
    Call<JingDongObjectBean<JingDongResultBean>> getJdCollageGoods(@Query("appkey") String appkey
            , @Query("appid") String appid
            , @Query("page") String page
            , @Query("num") String num
            , @Query("so") String so
            , @Query("brand_id") String brand_id
            , @Query("price_start") String price_start
            , @Query("price_end") String price_end
            , @Query("type") String type);
    /*
     *相关类似商品
     */
    @GET("api/related_goods")
    Call<JingDongObjectBean<List<JingDongDataBean>>> getRelatedGoods(@Query("appid") String appid
            , @Query("appkey") String appkey
            , @Query("goods_id") String goods_id);

    /*
     *京东商品转链
     */
    @GET("api/jdToLink")
    Call<BaseObject<BaseBean>> convertJdLink(@Query("goods_id") String goods_id,
                                             @Query("coupon_url") String coupon_url);

    /*
     *拼多多商品转链
     */
    @GET("api/pddToLink/{goods_id}/{is_share}")
    Call<BaseObject<BaseBean>> convertPddLink(@Path("goods_id") String goods_id,
                                              @Path("is_share") String is_share);

    /*********************************************/
    /******************折淘客接口********************/
    /*
     * 实时抢购列表数据接口
     */
    @GET("api/api_shishi.ashx")
    Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> getShishiGoods(@Query("appkey") String appkey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("sort") String sort
            , @Query("cid") String cid);
    /*
     * 自定义淘宝客商品搜索接口
     */
    @GET("api/api_quanwang.ashx")
    Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> searchQuanwangGoods(@Query("appkey") String appkey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("sort") String sort
            , @Query("q") String q
            , @Query("youquan") String youquan
            , @Query("haiwai") String haiwai
            , @Query("haoping") String haoping
            , @Query("tj") String tj
            , @Query("itemloc") String itemloc
            , @Query("cat") String cat
            , @Query("start_tk_rate") String start_tk_rate
            , @Query("end_tk_rate") String end_tk_rate
            , @Query("start_price") String start_price
            , @Query("end_price") String end_price
            , @Query("type") String type);
    /*
     * 淘宝客商品搜索接口
     */
    @GET("api/api_all.ashx")
    Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> searchAllGoods(@Query("appkey") String appkey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("sort") String sort
            , @Query("price") String price
            , @Query("today") String today
            , @Query("cid") String cid
            , @Query("q") String q
            , @Query("youquan") String youquan);
    /*
     * 淘宝客商品详情（简版）接口
     */
    @GET("api/open_shangpin_id.ashx")
    Call<ResponseBody>  getShangpinId(@Query("appkey") String appkey
            , @Query("sid") String sid
            , @Query("content") String content);
    /*
     * 生成商品二维码图片
     */
    @GET("api/open_qrpic.ashx")
    Call<ZheTaoKeObjectBean> createQrPic(@Query("appkey") String appkey
            , @Query("sid") String sid
            , @Query("content") String content
            , @Query("type") String type
            , @Query("pict_url") String pict_url
            , @Query("copy_tkl_url2") String copy_tkl_url2
            , @Query("text") String text
            , @Query("wenan") String wenan);
    /*
     * 按分类获取商品
     */
    @GET("api/api_type.ashx")
    Call<ZheTaoKeObjectBean<List<ChildBean>>> getTypeChildren(@Query("appkey") String appkey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("sort") String sort
            , @Query("cid") String cid);

    /*
     * 淘宝商品详情
     */
    @GET("h5/mtop.taobao.detail.getdesc/6.0/?jsv=2.5.0&appKey=YOUR_APP_KEY&api=mtop.taobao.detail.getdesc&v=6.0&type=jsonp&dataType=jsonp&callback=mtopjsonp3")
    Call<ResponseBody> getTaobaoItemDesc(@Query("data") String data);

    /*
     * 视频商品列表
     */
    @GET("api/api_videos.ashx")
    Call<ZheTaoKeObjectBean<List<ZheTaoKeDataBean>>> getVideos(@Query("appkey") String appkey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("sort") String sort
            , @Query("cid") String cid);
    /*
     * 商品详情图片
     */
    @GET("cache/desc/5.0")
    Call<GoodesImageListBean> getDescImages(@Query("id") String id);

    /*
     * 拼多多商品详情
     */
    @POST("index.php/v1/api/pdd/goodsdetail")
    Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> getPddGoodsDetail(
            @Query("apikey") String apiKey
            , @Query("goods_id") long goods_id);
    /*
     * 京东商品详情
     */
    @POST("index.php/v1/api/jd/goodsdetail")
    Call<PinDuoDuoObjectBean<PinDuoDuoDataBean>> getJdGoodsDetail(
            @Query("apikey") String apiKey
            , @Query("goods_id") long goods_id);
    /*
     * 拼多多商品列表
     */
    @POST("index.php/v1/api/pdd/goodslist")
    Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> searchPddGoods(
            @Query("apikey") String apiKey
            , @Query("page") Integer page
            , @Query("page_size") Integer page_size
            , @Query("keyword") String keyword
            , @Query("cat_id") String cat_id
            , @Query("opt_id") String opt_id
            , @Query("with_coupon") String with_coupon
            , @Query("sort_type") String sort_type);

    /*
     * 京东商品列表
     */
    @POST("index.php/v1/api/jd/goodslist")
    Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> searchJdGoods(
            @Query("apikey") String apiKey
            , @Query("pageindex") Integer page
            , @Query("pagesize") Integer page_size
            , @Query("keyword") String keyword
            , @Query("cat_id") String cat_id
            , @Query("opt_id") String opt_id
            , @Query("with_coupon") String with_coupon
            , @Query("sort_type") String sort_type);

    /*
     * 提交商品
     */
    @POST("goods/{index}")
    Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> postPddGoods(
            @Path("index") String index
            , @Body RequestBody requestBody);
    /*
     * 提交商品到 goods/index
     */
    @POST("goods/index")
    Call<PinDuoDuoObjectBean<PinDuoDuoResultBean>> postPddGoodsIndex(
            @Body RequestBody requestBody);
    /*
     * 官网饿了么获取主题信息
     */
    @GET("api/eleme/{relationId}")
    Call<BaseObject<TopicBean>> getElemeTopic(@Path("relationId") String relationId);

    /*
     * 京东联盟商品查询
     */
    @GET("api/jd_goods_query")
    Call<JingDongLianMengObjectBean> queryJdGoods(@Query("appkey") String appkey
            , @Query("appid") String appid
            , @Query("pageIndex") String pageIndex
            , @Query("pageSize") String pageSize
            , @Query("keyword") String keyword
            , @Query("isCoupon") String isCoupon
            , @Query("sortName") String sortName
            , @Query("sort") String sort);

    //好单库接口
    @GET("get_keyword_items/apikey/{apikey}/keyword/{keyword}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getKeywordItems(@Path("apikey") String apikey
            , @Path("keyword") String keyword);

    //好单库接口
    @POST("get_similar_info/apikey/{apikey}/itemid/{itemid}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getSimilarItems(@Path("apikey") String apikey
            , @Path("itemid") String itemid);

    //搜索联想词
    @GET("sug")
    Call<LianXiangCiBean> getSuggestWords(@Query("area") String area
            , @Query("code") String code
            , @Query("q") String q);

    //好单库商品查询
    @GET("supersearch/apikey/{apikey}/keyword/{keyword}/back/{back}/min_id/{min_id}/tb_p/{tb_p}/sort/{sort}/is_tmall/{is_tmall}/is_coupon/{is_coupon}/limitrate/{limitrate}/startprice/{startprice}/special_id/{special_id}/relation_id/{relation_id}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> searchHaoDanKuGoods(@Path("apikey") String apikey
            , @Path("keyword") String keyword
            , @Path("back") String back
            , @Path("min_id") String min_id
            , @Path("tb_p") String tb_p
            , @Path("sort") String sort
            , @Path("is_tmall") String is_tmall
            , @Path("is_coupon") String is_coupon
            , @Path("limitrate") String limitrate
            , @Path("startprice") String startprice
            , @Path("special_id") String special_id
            , @Path("relation_id") String relation_id);

    //好单库接口
    @GET("column/apikey/{apikey}/type/{type}/back/{back}/min_id/{min_id}/sort/{sort}/cid/{cid}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getColumnItems(@Path("apikey") String apikey
            , @Path("type") Integer type
            , @Path("back") Integer back
            , @Path("min_id") Integer min_id
            , @Path("sort") Integer sort
            , @Path("cid") String cid);

    //好单库接口
    @GET("sales_list/apikey/{apikey}/sale_type/{sale_type}/cid/{cid}/min_id/{min_id}/back/{back}/item_type/{item_type}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getSalesList(@Path("apikey") String apikey
            , @Path("sale_type") Integer sale_type
            , @Path("cid") Integer cid
            , @Path("min_id") Integer min_id
            , @Path("back") Integer back
            , @Path("item_type") Integer item_type);

    //好单库接口
    @GET("selected_item/apikey/{apikey}/min_id/{min_id}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getSelectedItems(@Path("apikey") String apikey
            , @Path("min_id") Integer min_id);

    //好单库接口
    @GET("subject_hot/apikey/{apikey}/min_id/{min_id}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getSubjectHot(@Path("apikey") String apikey
            , @Path("min_id") Integer min_id);

    //好单库接口
    @GET("get_trill_data/apikey/{apikey}/min_id/{min_id}/back/{back}/cat_id/{cat_id}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getTrillData(@Path("apikey") String apikey
            , @Path("min_id") Integer min_id
            , @Path("back") Integer back
            , @Path("cat_id") String cat_id);

    //好单库接口
    @GET("fastbuy/apikey/{apikey}/hour_type/{hour_type}/min_id/{min_id}")
    Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> getFastbuyItems(@Path("apikey") String apikey
            , @Path("hour_type") String hour_type
            , @Path("min_id") String min_id);

    //好单库接口
    @GET("super_classify/apikey/{apikey}")
    Call<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> getSuperClassify(@Path("apikey") String apikey);

    //banners
    @GET("api/get_banner")
    Call<JingDongObjectBean<List<JingDongResultBean>>> getBanners(@Query("appid") String appid,@Query("appkey") String appkey);

    //手机号段查询
    @GET("cc/json/mobile_tel_segment.htm")
    Call<ResponseBody> getMobileSegment(@Query("callback") String callback,  @Query("tel") String tel);
}

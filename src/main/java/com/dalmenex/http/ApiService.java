package com.dalmenex.http;

import com.dalmenex.mvp.bean.BaseBean;
import com.dalmenex.mvp.bean.BaseInfoBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.ChildBean;
import com.dalmenex.mvp.bean.CommissionBean;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.FreeDataBean;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.GoodsDataListBean;
import com.dalmenex.mvp.bean.IndexDataBean;
import com.dalmenex.mvp.bean.OrderBean;
import com.dalmenex.mvp.bean.PosterBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TokenDataBean;
import com.dalmenex.mvp.bean.UpdateBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;

import java.util.List;

import okhttp3.RequestBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

import rx.Observable;

/**
 * 服务端接口
 */
public interface ApiService {

    //首页
    @GET("api/index")
    Observable<BaseObject<IndexDataBean>> getIndex();

    //分类商品
    @GET("api/getCateDataList/{cateId}/{page_size}/{skip}/{order_field}/{des}")
    Observable<BaseObject<List<GoodsDataBean>>> getCategoryGoods(@Path("cateId") String cateId, @Path("order_field") String order_field, @Path("des") String des, @Path("page_size") Integer limit, @Path("skip") Integer skip);

    //获取分享内容
    @POST("api/goodsShare")
    Observable<BaseObject<ShareDataBean>> shareGoods(@Query("goods_id") String goods_id, @Query("link_url") String link_url, @Query("title") String title, @Query("zk_price") String zk_price, @Query("is_coupon") String is_coupon, @Query("pict_url") String pict_url, @Query("jh_price") String jh_price);
    //获取分享内容
    @POST("api/goodsShare")
    Observable<BaseObject<ShareDataBean>> shareGoodsByBody(@Body RequestBody body);

    //商品详情
    @GET("api/goodsDetail/{goods_id}")
    Observable<BaseObject<GoodsDataBean>> getGoodsDetail(@Path("goods_id") String goods_id);

    //获取淘口令
    @GET("api/getTkLink/{goods_id}/{is_share}")
    Observable<BaseObject<GoodsDataBean>> getTkLink(@Path("goods_id") String goods_id, @Path("is_share") String is_share);

    //获取商品分类
    @GET("api/getCategorys")
    Observable<BaseObject<List<ChildBean>>> getCategories();

    //注册用户信息获取
    @GET("api/invite/{invite_code}")
    Observable<BaseObject<BaseInfoBean>> getInviteInfo(@Path("invite_code") String invite_code);

    //搜索商品
    @GET("api/searchGoods")
    Observable<BaseObject<List<GoodsDataBean>>> searchGoods(@Query("title") String title, @Query("order_field") String order_field, @Query("des") String des, @Query("is_coupon") Integer is_coupon, @Query("pageSize") Integer pageSize, @Query("pageNo") Integer pageNo);

    //发送手机验证码
    @GET("api/sendmsg/{mobile}/{type}")
    Observable<BaseObject> sendSms(@Path("mobile") String mobile, @Path("type") String type);

    //我的订单
    @GET("api/pc/myOrder/{skip}/{page_size}/{status}")
    Observable<BaseObject<List<OrderBean>>> getMyOrders(@Path("skip") String skip, @Path("page_size") String page_size, @Path("status") String status);

    //我的团队订单
    @GET("api/pc/teamOrder/{skip}/{page_size}/{status}")
    Observable<BaseObject<List<OrderBean>>> getTeamOrders(@Path("skip") String skip, @Path("page_size") String page_size, @Path("status") String status);

    //超级搜索商品
    @GET("api/supersearch")
    Observable<BaseObject<GoodsDataListBean>> superSearchGoods(@Query("keyword") String keyword, @Query("pageSize") String pageSize, @Query("pageNo") String pageNo, @Query("tb_p") String tb_p, @Query("sort") String sort, @Query("is_tmall") String is_tmall, @Query("is_coupon") String is_coupon);

    //注册
    @POST("api/register")
    Observable<BaseObject<TokenDataBean>> register(@Body RequestBody body);

    //account
    @GET("api/getAccount")
    Observable<BaseObject<BaseInfoBean>> getAccount();

    //查询订单详情
    @GET("api/pc/findOrder/{order_id}/{status}")
    Observable<BaseObject<OrderBean>> findOrder(@Path("order_id") String order_id, @Path("status") String status);

    //refreshToken
    @GET("api/refresh/{rtoken}")
    Observable<BaseObject<TokenDataBean>> refreshToken(@Path("rtoken") String rtoken);

    //登录
    @POST("api/login")
    Observable<BaseObject<TokenDataBean>> login(@Body RequestBody body);

    //用户信息
    @GET("api/profile")
    Observable<BaseObject<UserBean>> getProfile();

    //添加收藏
    @PUT("api/addColl/{goods_id}")
    Observable<BaseObject> addCollection(@Path("goods_id") String goods_id);

    //修改支付宝账号
    @PUT("api/putAliPay")
    Observable<BaseObject> updateAliPay(@Body RequestBody body);

    //修改昵称
    @PUT("api/putAlias")
    Observable<BaseObject> updateAlias(@Body RequestBody body);

    //修改手机号前验证
    @PUT("api/beforePutMobile")
    Observable<BaseObject<BaseInfoBean>> beforeUpdateMobile(@Body RequestBody body);

    //修改手机号
    @PUT("api/putMobile")
    Observable<BaseObject> updateMobile(@Body RequestBody body);

    //绑定支付宝账号
    @POST("api/pc/bindAliPay")
    Observable<BaseObject> bindAliPay(@Body RequestBody body);

    //上传头像
    @POST("api/avatar")
    Observable<BaseObject> uploadAvatar(@Body RequestBody body);

    //删除收藏
    @DELETE("api/delColl/{goods_id}")
    Observable<BaseObject> removeCollection(@Path("goods_id") String goods_id);

    //京东转链
    @GET("api/jdToLink")
    Observable<BaseObject<BaseBean>> convertJdLink(@Query("goods_id") String goods_id, @Query("coupon_url") String coupon_url);

    //团队列表
    @GET("api/pc/fansAll")
    Observable<BaseObject<FansListBean>> getFans();

    //海报列表
    @GET("api/poster")
    Observable<BaseObject<List<PosterBean>>> getPosters();

    //检测新版本
    @GET("api/update")
    Observable<BaseObject<UpdateBean>> getUpdate();

    //取消授权
    @PUT("api/cancelTBAuth")
    Observable<BaseObject> cancelTaobaoAuth();

    //提现
    @POST("api/whithDraw")
    Observable<BaseObject> withdraw(@Body RequestBody body);

    //提现信息
    @GET("api/whithDraw")
    Observable<BaseObject<UserBean>> getWithdrawInfo();

    //提现记录
    @GET("api/whithDrawRecord/{skip}/{page_size}")
    Observable<BaseObject<List<WithdrewBean>>> getWithdrawRecords(@Path("skip") String skip, @Path("page_size") String page_size);

    //提交淘宝授权
    @POST("api/tb/authorizeByApp")
    Observable<BaseObject> authorizeTaobao(@Body RequestBody body);

    //佣金信息
    @GET("api/pc/commission")
    Observable<BaseObject<CommissionBean>> getCommission();

    //我的收藏商品
    @GET("api/collect")
    Observable<BaseObject<List<GoodsDataBean>>> getCollections();

    //店铺转链
    @GET("api/getShopLink/{seller_id}")
    Observable<BaseObject<GoodsDataBean>> getShopLink(@Path("seller_id") String seller_id);

    //免单商品
    @GET("api/feeProduct")
    Observable<BaseObject<List<FreeDataBean>>> getFeeProducts();

    //免单商品获取
    @GET("api/feeGet/{goods_id}")
    Observable<BaseObject> getFee(@Path("goods_id") String goods_id);

    //免单记录
    @GET("api/userFeeInfo")
    Observable<BaseObject<List<FreeDataBean>>> getUserFeeInfo();

    //免单资格验证
    @GET("api/feeVerify")
    Observable<BaseObject<BaseInfoBean>> getFeeVerify();
}

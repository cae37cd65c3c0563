/*
 * A static facade that returns ApiManager.getApiService()'s Observable as it is, adding no
 * scheduler, retry or mapping, so threading and error handling are whatever the subscriber
 * applies. Methods typed with a raw BaseObject leave data as Object, so their callers use only
 * code and message. The class is package-private with a private constructor, so only code in this
 * package calls it, and only statically.
 */
package com.dalmenex.mvp.impl;

import com.dalmenex.http.ApiManager;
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
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.WithdrewBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * The models' names for the app server's requests, each handed on to ApiManager's ApiService.
 */
class ApiClient {

    /**
     * Private constructor: the class holds only static calls and is never instantiated.
     */
    private ApiClient() {
    }

    static Observable<BaseObject<IndexDataBean>> getIndexData() {
        return ApiManager.getApiService().getIndex();
    }

    static Observable<BaseObject<List<ChildBean>>> getChildList() {
        return ApiManager.getApiService().getCategories();
    }

    static Observable<BaseObject<BaseInfoBean>> getAccount() {
        return ApiManager.getApiService().getAccount();
    }

    /**
     * 淘宝授权
     */
    static Observable<BaseObject> postBaseData(RequestBody body) {
        // Sends the body unchanged; the caller builds the RequestBody and chooses its content
        // type.
        return ApiManager.getApiService().authorizeTaobao(body);
    }

    /**
     * 取消淘宝授权
     */
    static Observable<BaseObject> getBaseData() {
        return ApiManager.getApiService().cancelTaobaoAuth();
    }

    static Observable<BaseObject<CommissionBean>> getCommission() {
        return ApiManager.getApiService().getCommission();
    }

    static Observable<BaseObject<UserBean>> getUser() {
        return ApiManager.getApiService().getProfile();
    }

    static Observable<BaseObject<FansListBean>> getFans() {
        return ApiManager.getApiService().getFans();
    }

    /**
     * 修改昵称
     */
    static Observable<BaseObject> updateUser(RequestBody body) {
        return ApiManager.getApiService().updateAlias(body);
    }

    static Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsList() {
        return ApiManager.getApiService().getFeeProducts();
    }

    static Observable<BaseObject<BaseInfoBean>> getFreeUserInfo() {
        return ApiManager.getApiService().getFeeVerify();
    }

    /**
     * Takes one free offer by goodsId. Whether it worked shows only in the reply's code and
     * message, because BaseObject never reports a business error itself.
     */
    static Observable<BaseObject> claimFreeGoods(String goodsId) {
        return ApiManager.getApiService().getFee(goodsId);
    }

    /**
     * 免单记录
     */
    static Observable<BaseObject<List<FreeDataBean>>> getFreeGoodsPage() {
        return ApiManager.getApiService().getUserFeeInfo();
    }

    /**
     * 分类商品: cateId, order_field, des, page_size, skip
     */
    static Observable<BaseObject<List<GoodsDataBean>>> getGoodsPage(String cateId, String orderField, String des, Integer pageSize, Integer skip) {
        // pageSize and skip are Integer, not int, so callers can pass null.
        return ApiManager.getApiService().getCategoryGoods(cateId, orderField, des, pageSize, skip);
    }

    static Observable<BaseObject<GoodsDataBean>> getGoodsInfo(String goodsId) {
        return ApiManager.getApiService().getGoodsDetail(goodsId);
    }

    /**
     * 淘口令
     */
    static Observable<BaseObject<GoodsDataBean>> getGoodsInfoWithShop(String goodsId, String isShare) {
        // isShare is text passed through unchanged, and the link comes back inside a
        // GoodsDataBean.
        return ApiManager.getApiService().getTkLink(goodsId, isShare);
    }

    /**
     * 店铺转链
     */
    static Observable<BaseObject<GoodsDataBean>> getGoodsDetail(String sellerId) {
        // Takes a seller id, not a goods id, and returns the shop's link in a GoodsDataBean.
        return ApiManager.getApiService().getShopLink(sellerId);
    }

    /**
     * 添加收藏
     */
    static Observable<BaseObject> getGoodsById(String goodsId) {
        // Adding and removing a collection both take the goods id and return a raw BaseObject, so
        // only code and message are of use.
        return ApiManager.getApiService().addCollection(goodsId);
    }

    /**
     * 删除收藏
     */
    static Observable<BaseObject> getGoodsByKey(String goodsId) {
        return ApiManager.getApiService().removeCollection(goodsId);
    }

    /**
     * 我的收藏
     */
    static Observable<BaseObject<List<GoodsDataBean>>> getGoodsList() {
        return ApiManager.getApiService().getCollections();
    }

    /**
     * This search pages by pageNo and takes isCoupon as an Integer. searchGoodsSummary instead
     * passes every option as a String and returns a GoodsDataListBean.
     */
    static Observable<BaseObject<List<GoodsDataBean>>> searchGoods(String title, String orderField, String des, Integer isCoupon, Integer pageSize, Integer pageNo) {
        return ApiManager.getApiService().searchGoods(title, orderField, des, isCoupon, pageSize, pageNo);
    }

    static Observable<BaseObject<GoodsDataListBean>> searchGoodsSummary(String keyword, String pageSize, String pageNo, String tbP, String sort, String isTmall, String isCoupon) {
        // All seven values go through as Strings in this order. Swapping tbP and sort would still
        // compile, since they share a type.
        return ApiManager.getApiService().superSearchGoods(keyword, pageSize, pageNo, tbP, sort, isTmall, isCoupon);
    }

    /**
     * 修改手机号前验证
     */
    static Observable<BaseObject<BaseInfoBean>> checkin(RequestBody body) {
        // Pairs with checkinRecord, which sends the number change itself after this check.
        return ApiManager.getApiService().beforeUpdateMobile(body);
    }

    /**
     * 修改手机号
     */
    static Observable<BaseObject> checkinRecord(RequestBody body) {
        return ApiManager.getApiService().updateMobile(body);
    }

    /**
     * 我的订单: skip, page_size, status
     */
    static Observable<BaseObject<List<OrderBean>>> getOrderList(String skip, String pageSize, String status) {
        // Takes the same parameters as getOrderListByStatus, which asks for team orders instead.
        // skip and pageSize are Strings here, unlike getGoodsPage's Integers, so numbers must be
        // turned into text first.
        return ApiManager.getApiService().getMyOrders(skip, pageSize, status);
    }

    /**
     * 团队订单: skip, page_size, status
     */
    static Observable<BaseObject<List<OrderBean>>> getOrderListByStatus(String skip, String pageSize, String status) {
        return ApiManager.getApiService().getTeamOrders(skip, pageSize, status);
    }

    static Observable<BaseObject<OrderBean>> getOrder(String orderId, String status) {
        return ApiManager.getApiService().findOrder(orderId, status);
    }

    static Observable<BaseObject<List<PosterBean>>> getPosters() {
        return ApiManager.getApiService().getPosters();
    }

    /**
     * 绑定支付宝账号
     */
    static Observable<BaseObject> bindAliPay(RequestBody body) {
        return ApiManager.getApiService().bindAliPay(body);
    }

    /**
     * 修改支付宝账号
     */
    static Observable<BaseObject> updateAliPay(RequestBody body) {
        return ApiManager.getApiService().updateAliPay(body);
    }

    /**
     * 发送手机验证码: mobile, type
     */
    static Observable<BaseObject> login(String mobile, String type) {
        // mobile and type are passed through as text unchanged.
        return ApiManager.getApiService().sendSms(mobile, type);
    }

    static Observable<BaseObject<ShareDataBean>> getShareData(String goodsId, String linkUrl, String title, String zkPrice, String isCoupon, String pictUrl, String jhPrice) {
        // Seven separate Strings in a fixed order, so a call must keep that order to put each
        // value in the right field. postShareData returns the same ShareDataBean from a prebuilt
        // body.
        return ApiManager.getApiService().shareGoods(goodsId, linkUrl, title, zkPrice, isCoupon, pictUrl, jhPrice);
    }

    static Observable<BaseObject<ShareDataBean>> postShareData(RequestBody body) {
        return ApiManager.getApiService().shareGoodsByBody(body);
    }

    /**
     * 邀请码对应的用户信息
     */
    static Observable<BaseObject<BaseInfoBean>> getDean(String inviteCode) {
        return ApiManager.getApiService().getInviteInfo(inviteCode);
    }

    /**
     * 注册
     */
    static Observable<BaseObject<TokenDataBean>> refreshToken(RequestBody body) {
        // Sends the registration body and returns TokenDataBean, the same token shape as login and
        // refresh.
        return ApiManager.getApiService().register(body);
    }

    /**
     * 登录
     */
    static Observable<BaseObject<TokenDataBean>> getTokenByBody(RequestBody body) {
        return ApiManager.getApiService().login(body);
    }

    /**
     * 用 refresh token 换新 token
     */
    static Observable<BaseObject<TokenDataBean>> getTokenByCode(String refreshToken) {
        // The refresh token goes in as text. The same endpoint is also reachable through
        // TokenService as a synchronous Call rather than an Observable.
        return ApiManager.getApiService().refreshToken(refreshToken);
    }

    static Observable<BaseObject<UserBean>> getWithdrawUser() {
        return ApiManager.getApiService().getWithdrawInfo();
    }

    static Observable<BaseObject> postWithdraw(RequestBody body) {
        // The caller builds the withdraw body, and the raw reply gives code and message only.
        return ApiManager.getApiService().withdraw(body);
    }

    static Observable<BaseObject<List<WithdrewBean>>> getWithdrawList(String skip, String pageSize) {
        // Withdraw records are paged by skip and pageSize, both as text.
        return ApiManager.getApiService().getWithdrawRecords(skip, pageSize);
    }
}

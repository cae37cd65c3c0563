/*
 * Shows a paged feed of HaoDanKuDataBean items in a pull-to-refresh list and acts on taps on each
 * row. initData requests a page with the stored API key, onList2 merges the answer into list while
 * dropping items already shown, and the adapter renders list, with an isEnd marker row after the
 * last page. Share, code-copy and comment-copy taps first need an app login and a tb_auth of 1,
 * then request goods details. onData, onData2 and onShareDataBean carry the result onward through
 * the fields bean, bean2 and isShare, and the last step acts on isShare.
 */
package com.zalbeto.mss.ui.fragment;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ProgressActivity;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.model.StatusCode;
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.contract.ShareContract;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.presenter.GoodsPresenter2;
import com.dalmenex.mvp.presenter.SharePresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.Authorization2Activity;
import com.zalbeto.mss.ui.activity.AuthorizationActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.ShareActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.ui.adapter.FindHDKAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.ImageSaveUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Serves as both the goods-detail view and the share view, so both presenters built in onInitView
 * report back to this fragment's callbacks.
 */
public class FindHDKFragment extends BaseFragment implements GoodsDetailContract.GoodsDetailView, ShareContract.ShareView {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private FindHDKAdapter adapter;
    /**
     * Backing rows for the adapter; the fragment changes this list in place and then calls
     * notifyDataSetChanged, so it has to stay the same object that was handed to the adapter.
     */
    private List<HaoDanKuDataBean> list;
    private boolean isFirstLoad;
    private GoodsPresenter2 goodsPresenter;
    /**
     * The row from the latest accepted tap; onData2 and onShareDataBean read its itemid and
     * copy_comment later, so a new tap before those answers arrive changes which item they use.
     */
    private HaoDanKuDataBean bean;
    /**
     * Chooses what onShareDataBean does with the share answer: 0 opens ShareActivity, 1 copies the
     * share token, 2 copies the comment with the token filled in.
     */
    private int isShare = 0;
    private SharePresenter sharePresenter;
    /**
     * Goods detail kept from onData; onData2 reads its title, prices, picture and is_coupon, and
     * ShareActivity receives it as "bean".
     */
    private GoodsDataBean bean2;
    /**
     * Time of the last accepted tap in milliseconds; -1 lets the first tap through.
     */
    private long itemClickTime = -1L;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_find_list;
    }

    @Override
    protected void onInitView() {
        goodsPresenter = new GoodsPresenter2(getContext(), this);
        sharePresenter = new SharePresenter(getContext(), this);
        // Views are looked up before the layout helper and the adapter use recyclerView.
        initViews(mRootView);
        list = new ArrayList<>();
        PAGE = 1;
        XRecyclerViewHelper.init().setLinearLayout(getContext(), recyclerView);
        // Rows with isEnd set use the no-more-data layout; every other row uses the feed item
        // layout.
        adapter = new FindHDKAdapter(getContext(), list, new MultiItemTypeSupport<HaoDanKuDataBean>() {
            @Override
            public int getLayoutId(HaoDanKuDataBean item, int position) {
                if (item.isEnd()) {
                    return R.layout.list_no_more_data_item;
                }
                return R.layout.item_find_pyq;
            }
        });
        adapter.setListener((position, type) -> {
            // 忽略一秒内的重复点击
            if (itemClickTime > 0 && itemClickTime + 1000 >= System.currentTimeMillis()) {
                return;
            }
            itemClickTime = System.currentTimeMillis();
            bean = list.get(position);
            if (type == 0) {
                // 进入商品详情
                GoodsDataBean bean = new GoodsDataBean();
                // Long.parseLong throws NumberFormatException if itemid is not a decimal number,
                // so the detail screen opens only for numeric ids.
                bean.setGoods_id(Long.parseLong(this.bean.getItemid()));
                Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            } else if (type == 1) { // 分享
                // Logged-in users with tb_auth 1 start the detail request; logged-in users without
                // it go through the AlibcLogin flow; everyone else is sent to LoginActivity.
                if (UserSession.getInstance().isLoggedIn()) {
                    if (UserSession.getInstance().getUser() != null &&
                            UserSession.getInstance().getUser().getTb_auth() == 1 &&
                            bean != null) {
                        isShare = 0;
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
                        goodsPresenter.loadGoodsDetail(bean.getItemid());
                    } else {
                        taoBaoLogin();
                    }
                } else {
                    intent2Activity(LoginActivity.class);
                }
            } else if (type == 2) { // 图片保存
                // Saving runs only when itempic2 holds at least one picture; otherwise the tap
                // does nothing.
                if (this.bean.getItempic2() != null && this.bean.getItempic2().size() > 0) {
                    ImageSaveUtils.saveImg(getActivity(), this.bean.getItempic2());
                }
            } else if (type == 3) { // 复制文案
                // fromHtml turns markup into plain text and decodes entities, so a <br> that is
                // still in the text afterwards (for example one written as escaped entities)
                // becomes a newline here.
                copy(Html.fromHtml(this.bean.getCopy_content()).toString().replace("<br>", "\n"));
                showMessage("文案已复制");
            } else if (type == 4) { // 复制淘口令
                if (UserSession.getInstance().isLoggedIn()) {
                    if (UserSession.getInstance().getUser() != null &&
                            UserSession.getInstance().getUser().getTb_auth() == 1 &&
                            bean != null) {
                        isShare = 1;
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
                        goodsPresenter.loadGoodsDetail(bean.getItemid());
                        // Returning here keeps the "暂无" toast below from showing once the request
                        // has started; on both login paths the toast shows as well.
                        return;
                    } else {
                        taoBaoLogin();
                    }
                } else {
                    intent2Activity(LoginActivity.class);
                }
                ToastUtils.showCenterText("暂无");
            } else if (type == 5) { // 复制评论
                if (UserSession.getInstance().isLoggedIn()) {
                    if (UserSession.getInstance().getUser() != null &&
                            UserSession.getInstance().getUser().getTb_auth() == 1 &&
                            bean != null) {
                        isShare = 2;
                        EventBus.getDefault().post(new StatusCode(StatusCode.CODE_FIRST));
                        goodsPresenter.loadGoodsDetail(bean.getItemid());
                    } else {
                        taoBaoLogin();
                    }
                } else {
                    intent2Activity(LoginActivity.class);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        // Pull-down resets PAGE to 1 and empties the list before requesting, so the old rows
        // vanish at once; pull-up raises PAGE by one and appends.
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                PAGE = 1;
                list.clear();
                adapter.notifyDataSetChanged();
                initData();
            }

            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                PAGE++;
                initData();
            }
        });
        firstLoad();
    }

    /**
     * Removes every occurrence of the fixed marker text before putting the string on the clipboard
     * through PelraniaUtils.copy.
     */
    public void copy(String s) {
        s = s.replace("缩啊a", "");
        PelraniaUtils.copy(getContext(), s);
    }

    public void firstLoad() {
        // The flag turns repeated calls into no-ops, so the loading view and the first request
        // happen once per fragment instance.
        if (!isFirstLoad) {
            isFirstLoad = true;
            if (progressActivity != null) {
                progressActivity.showLoading();
            }
            initData();
        }
    }

    @Override
    public void onData(GoodsDataBean data) {
        // Keeps this detail for onData2 and ShareActivity, then asks for the goods data with its
        // goods_id and the argument "1".
        bean2 = data;
        goodsPresenter.loadGoodsData(data.getGoods_id(), "1");
    }

    @Override
    public void onShopData(GoodsDataBean data) {

    }

    @Override
    public void onList(List<GoodsDataBean> data) {

    }

    @Override
    public void onData2(GoodsDataBean bean) {
        if (bean != null) {
            String url;
            // Prefers the coupon click URL when it is non-empty and otherwise uses the plain click
            // URL, then posts the share data with the tapped row's itemid and bean2's fields.
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_click_url())) {
                url = bean.getCoupon_click_url();
            } else {
                url = bean.getClick_url();
            }
            sharePresenter.postShareData(this.bean.getItemid(), url, bean2.getTitle(),
                    bean2.getZk_price(), bean2.getJh_price(), bean2.getPict_url(),
                    "" + bean2.getIs_coupon());
        }
    }

    @Override
    public void onEmpty() {
        // Also called on a network failure while nothing is listed.
        progressActivity.showEmpty(ContextCompat.getDrawable(getContext(), R.mipmap.bg_biaoqing),
                Constants.noDataMessage, Constants.tryOtherConditionsMessage);
    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onError() {

    }

    public void hideLoading() {
        refreshLayout.h();
        refreshLayout.i();
    }

    public void initData() {
        // Reads the API key from PreferenceStore, falling back to the default key, and sends the
        // current PAGE; the callback runs after this method has returned.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getSelectedItems(
                PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultHdkApiKey),
                PAGE).enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                // The spinners stop for every answer, also one that leaves the list as it was.
                hideLoading();
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
                // Only a 200 answer with a body changes paging or rows; other codes leave the list
                // as it was.
                if (response.code() == 200) {
                    if (response.body() == null) return;
                    // The server's min_id becomes PAGE, so a following pull-up asks for min_id +
                    // 1, while a pull-down resets it to 1.
                    PAGE = response.body().getMin_id();
                    if (response.body().getData() != null) {
                        onList2(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                // getString needs an attached fragment, so a detached one stops here.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // The empty view appears only when no rows are shown; with rows present the
                // failure shows just the toast.
                if (list.isEmpty()) {
                    onEmpty();
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    public void onList2(List<HaoDanKuDataBean> data) {
        // Example: with rows A and B listed and an answer of A and C, A is collected and removed
        // and only C is appended. Matching by itemid uses a nested loop, so the work grows with
        // answer size times list size.
        if (data != null && data.size() > 0) {
            List<HaoDanKuDataBean> removeData = new ArrayList<>();
            for (HaoDanKuDataBean item : data) {
                for (HaoDanKuDataBean item2 : list) {
                    if (item.getItemid().equals(item2.getItemid())) {
                        removeData.add(item);
                    }
                }
            }
            data.removeAll(removeData);

            list.addAll(data);
            refreshLayout.setLoadMore(true);
        } else {
            refreshLayout.setLoadMore(false);
            if (list.size() != 0) {
                HaoDanKuDataBean bean = new HaoDanKuDataBean();
                bean.setEnd(true);
                list.add(bean);
            }
        }
        hideLoading();
        adapter.notifyDataSetChanged();
    }

    private void initViews(View view) {
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) view.findViewById(R.id.refreshLayout);
        progressActivity = (ProgressActivity) view.findViewById(R.id.progressActivity);
    }

    public void taoBaoLogin() {
        // When AlibcLogin already has a session it logs out first and opens the login only after
        // the logout succeeds; a failed logout ends the flow with nothing shown.
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        if (!alibcLogin.isLogin()) { // 直接授权登录
            shouquan();
        } else { // 先退出再授权登录
            alibcLogin.logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int i, String s, String s1) {
                    shouquan();
                }

                @Override
                public void onFailure(int i, String s) {

                }
            });
        }
    }

    public void shouquan() {
        // A successful login opens AuthorizationActivity; a failed one logs the code and message
        // and starts Authorization2Activity for a result under request code 1.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e("授权失败" + i);
                Logger.e("授权失败" + s);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {
        // Only request code 502 is handled: logged-in users go through the AlibcLogin flow again,
        // others go to LoginActivity.
        if (502 == requestCode) {
            if (UserSession.getInstance().isLoggedIn()) {
                taoBaoLogin();
            } else {
                intent2Activity(LoginActivity.class);
            }
        }
    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }

    @Override
    public void onShareDataBean(ShareDataBean data) {
        if (data != null) {
            if (isShare == 0) {
                String content = data.getTitle() + "\n" +
                        "-------" + "\n" +
                        "原价：" + data.getZk_price() + "\n" +
                        "现价：" + data.getJh_price() + "\n" +
                        "-------" + "\n" +
                        "复制->" + data.getShare_token() + "\n" +
                        "去tao > bao 购买";
                Intent intent = new Intent(getContext(), ShareActivity.class);
                intent.putExtra("bean", bean2);
                intent.putExtra("shareBean", data);
                startActivity(intent);
            } else if (isShare == 1) { // 复制口令
                copy(data.getShare_token());
                ToastUtils.showCenterText("口令已复制");
            } else if (isShare == 2) { // 复制评论
                // The comment is converted from HTML like the copy text, then every "$淘口令$"
                // placeholder is replaced by the share token before copying.
                String copy_comment = Html.fromHtml(this.bean.getCopy_comment()).toString().replace("<br>", "\n");
                copy_comment = copy_comment.replace("$淘口令$", data.getShare_token());
                copy(copy_comment);
                showMessage("评论已复制");
            }
        }
    }
}

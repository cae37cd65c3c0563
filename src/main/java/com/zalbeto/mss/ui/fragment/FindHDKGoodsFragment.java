/*
 * Shows a paged feed of HaoDanKuDataBean subject entries from the getSubjectHot call in a
 * pull-to-refresh list and handles taps on each row. initData fetches a page, onList2 appends
 * entries whose subject_id is not yet listed, and the adapter draws list with an isEnd marker row
 * once an empty page arrives. The share and comment-copy taps need an app login and tb_auth 1,
 * then request goods details; onData keeps the detail in bean2, onData2 posts share data, and
 * onShareDataBean acts on isShare. Picture saving and code copying only show a "暂无" toast.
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
import com.zalbeto.mss.ui.adapter.FindHDKGoodsAdapter;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindHDKGoodsFragment extends BaseFragment implements GoodsDetailContract.GoodsDetailView, ShareContract.ShareView {

    private RecyclerView recyclerView;
    private MaterialRefreshLayout refreshLayout;
    private ProgressActivity progressActivity;
    private FindHDKGoodsAdapter adapter;
    /**
     * The same list object the adapter was built with; rows change here in place, followed by
     * notifyDataSetChanged.
     */
    private List<HaoDanKuDataBean> list;
    private boolean isFirstLoad;
    private GoodsPresenter2 goodsPresenter;
    /**
     * Row from the latest accepted tap; the share chain reads its itemid and copy_comment when the
     * answers come back, so a tap in between changes the item they use.
     */
    private HaoDanKuDataBean bean;
    /**
     * onShareDataBean handles only 0 (open ShareActivity) and 2 (copy the comment); any other
     * value makes the share answer do nothing.
     */
    private int isShare = 0;
    private SharePresenter sharePresenter;
    private GoodsDataBean bean2;
    /**
     * -1 means no tap yet, so the first tap always passes the one-second check.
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
        initViews(mRootView);
        list = new ArrayList<>();
        PAGE = 1;
        XRecyclerViewHelper.init().setLinearLayout(getContext(), recyclerView);
        // An isEnd row gets the no-more-data layout, any other row the feed layout.
        adapter = new FindHDKGoodsAdapter(getContext(), list, new MultiItemTypeSupport<HaoDanKuDataBean>() {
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
                // A non-numeric itemid makes Long.parseLong throw NumberFormatException.
                bean.setGoods_id(Long.parseLong(this.bean.getItemid()));
                Intent intent = new Intent(getContext(), ShopDetailsActivity.class);
                intent.putExtra("bean", bean);
                startActivity(intent);
            } else if (type == 1) { // 分享
                if (UserSession.getInstance().isLoggedIn()) {
                    if (UserSession.getInstance().getUser() != null &&
                            UserSession.getInstance().getUser().getTb_auth() == 1 &&
                            bean != null) {
                        // Unlike the comment-copy branch, this one starts the detail request
                        // without posting a StatusCode event.
                        isShare = 0;
                        goodsPresenter.loadGoodsDetail(bean.getItemid());
                    } else {
                        taoBaoLogin();
                    }
                } else {
                    intent2Activity(LoginActivity.class);
                }
            } else if (type == 2) {
                // Types 2 and 4 only show the "暂无" toast.
                ToastUtils.showCenterText("暂无");
            } else if (type == 3) { // 复制文案
                // The copy text is used as it is, with no HTML conversion, apart from the marker
                // removal inside copy.
                copy(this.bean.getCopy_text());
                showMessage("文案已复制");
            } else if (type == 4) {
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

        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Pull-down clears the rows and restarts at PAGE 1; pull-up adds one to PAGE
                // before requesting.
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

    public void copy(String s) {
        // Strips every occurrence of the fixed marker string, then hands the rest to
        // PelraniaUtils.copy for the clipboard.
        s = s.replace("缩啊a", "");
        PelraniaUtils.copy(getContext(), s);
    }

    public void firstLoad() {
        // Runs the first request only once per instance, showing the loading view if it was found.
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
        bean2 = data;
        // bean2 is set before the goods data request because onData2 reads it; the request uses
        // the detail's goods_id and the argument "1".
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
            // Example: an empty coupon_click_url makes the share use click_url instead.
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
        // Also reached from a network failure while nothing is listed.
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
        // Sends the stored API key, or the default one when none is stored, and the current PAGE;
        // the answer arrives asynchronously.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getSubjectHot(
                PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultHdkApiKey),
                PAGE).enqueue(new Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                // The spinners stop for every answer, also one that leaves the list as it was.
                hideLoading();
                if (progressActivity != null) {
                    progressActivity.showContent();
                }
                // Rows and PAGE change only on a 200 answer with a body.
                if (response.code() == 200) {
                    if (response.body() == null) return;
                    // PAGE follows the server's min_id, so load-more then requests min_id + 1.
                    PAGE = response.body().getMin_id();
                    if (response.body().getData() != null) {
                        onList2(response.body().getData());
                    }
                }
            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable t) {
                // getString needs the fragment to be attached, so a detached fragment stops here.
                if (getActivity() == null) {
                    return;
                }
                hideLoading();
                // With rows already shown a failure only toasts; with none, the empty view appears
                // as well.
                if (list.isEmpty()) {
                    onEmpty();
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    public void onList2(List<HaoDanKuDataBean> data) {
        // Entries are matched by subject_id, not itemid. Example: with subjects 7 and 8 listed, an
        // answer of 8 and 9 appends only 9.
        if (data != null && data.size() > 0) {
            List<HaoDanKuDataBean> removeData = new ArrayList<>();
            for (HaoDanKuDataBean item : data) {
                for (HaoDanKuDataBean item2 : list) {
                    if (item.getSubject_id().equals(item2.getSubject_id())) {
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
        // An existing AlibcLogin session is logged out before the login screen opens; if the
        // logout fails, nothing further happens.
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
        // Success opens AuthorizationActivity; failure logs the code and message and starts
        // Authorization2Activity for a result under request code 1.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int i, String s, String s1) {
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int i, String s) {
                Logger.e("授权失败：" + i);
                Logger.e("授权失败：" + s);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

    @Override
    public void onSuccess(int requestCode) {

    }

    @Override
    public void onFailure(int requestCode) {
        // Request code 502 sends logged-in users back through taoBaoLogin and others to
        // LoginActivity; any other code is ignored.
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
                // ShareActivity receives the detail from bean2 under "bean" and the share answer
                // under "shareBean".
                intent.putExtra("bean", bean2);
                intent.putExtra("shareBean", data);
                startActivity(intent);
            } else if (isShare == 2) { // 复制评论
                // After the HTML conversion and <br> replacement, every "$淘口令$" placeholder is
                // filled with the share token.
                String copy_comment = Html.fromHtml(this.bean.getCopy_comment()).toString().replace("<br>", "\n");
                copy_comment = copy_comment.replace("$淘口令$", data.getShare_token());
                copy(copy_comment);
                showMessage("评论已复制");
            }
        }
    }
}

/*
 * Shows a vertically paged, looping video feed of goods that starts from a cached list and is
 * extended page by page from a remote endpoint. Selecting a page calls startPlay, which sets up
 * the player in the matching attached page and requests that item's goods detail. The detail reply
 * lands in onData, which keeps it in bean2 and sets the collect icon. Buttons in each page arrive
 * as EventBus VideoListEvents whose index picks collect, copy title, close, share, open details or
 * open shop, after login checks. list, mCurPos, bean, bean2, isCollect and isShare are shared by
 * the paging code, the events and the presenter callbacks.
 */
package com.zalbeto.mss.ui.activity;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;

import cn.jzvd.JZDataSource;
import cn.jzvd.Jzvd;

import com.alibaba.baichuan.trade.biz.login.AlibcLogin;
import com.alibaba.baichuan.trade.biz.login.AlibcLoginCallback;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.contract.GoodsDetailContract;
import com.dalmenex.mvp.contract.GoodsListContract;
import com.dalmenex.mvp.contract.ShareContract;
import com.dalmenex.mvp.presenter.GoodsPresenter;
import com.dalmenex.mvp.presenter.GoodsPresenter2;
import com.dalmenex.mvp.presenter.SharePresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.ListUtils;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.VideoListEvent;
import com.zalbeto.mss.ui.adapter.tiktok.TiktokAdapter;
import com.zalbeto.mss.ui.adapter.tiktok.cache.ProxyVideoCacheManager;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.v.VerticalViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements three presenter view contracts, so every presenter result comes back through the on*
 * callbacks further down rather than through return values.
 */
public class TikTokActivity extends BaseActivity  implements GoodsListContract.GoodsListView, GoodsDetailContract.GoodsDetailView, ShareContract.ShareView {

    /**
     * Starts as the intent's "bean" extra; each VideoListEvent replaces it with the list entry at
     * the event's position, and later callbacks such as onData2 and onShopData read that item.
     */
    private HaoDanKuDataBean bean;
    /**
     * Detail of the playing item, set by onData; until the first reply arrives it is null, and
     * events 0 and 5 return without doing anything.
     */
    private GoodsDataBean bean2;
    /**
     * Sent unchanged as the last argument of every feed page request.
     */
    private String cid;
    /**
     * Backing list shared with the adapter; it is only appended to, so adapter positions, mCurPos
     * and event positions keep pointing at the same items.
     */
    private List<HaoDanKuDataBean> list = new ArrayList<>();
    private TiktokAdapter adapter;
    private GoodsPresenter2 goodsPresenter;
    private SharePresenter sharePresenter;
    private boolean isF = true;
    /**
     * Set only by the share event; onData2 posts share data only when it is true.
     */
    private boolean isShare;
    private VerticalViewPager mViewPager;
    /**
     * Index of the item being played or acted on, set from the intent, by startPlay and by each
     * event.
     */
    private int mCurPos;
    /**
     * Chooses which collect call event 0 makes, and is updated by onData and by onSuccess.
     */
    private boolean isCollect;
    private GoodsPresenter collectPresenter;
    /**
     * Time of the last detail-page launch, or -1 before the first, used to ignore repeat taps.
     */
    private long itemClickTime = -1;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_tikto;
    }

    @Override
    protected void onInitView() {
        // Presenters are created first because startPlay, posted below, calls goodsPresenter.
        goodsPresenter = new GoodsPresenter2(this, this);
        collectPresenter = new GoodsPresenter(this, this);
        sharePresenter = new SharePresenter(this, this);

        initViews();
        initViewPager();

        Intent intent = getIntent();
        bean = (HaoDanKuDataBean) intent.getSerializableExtra("bean");
        cid = intent.getStringExtra("cid");
        // PAGE is the page the cached list already holds, so each prefetch increments it before
        // requesting.
        PAGE = intent.getIntExtra("page", 1);
        mCurPos = intent.getIntExtra("position", 0);

        // With no cached list, nothing is shown, nothing plays and no page is requested.
        ArrayList<HaoDanKuDataBean> nums = ListUtils.getCachedVideoList();
        if (nums != null) {
            this.list.addAll(nums);
            adapter.notifyDataSetChanged();
            // onPageSelected returns early for the starting page because it equals mCurPos, so the
            // size - 2 prefetch never fires for it. This check covers the last two cached items.
            // Example: with 20 cached items and position 19, page PAGE + 1 is requested at once.
            if (mCurPos >= list.size() - 2) {
                PAGE++;
                initData();
            }
            // Playback is posted so it runs after layout, once the page views and their holders
            // exist.
            mViewPager.setCurrentItem(mCurPos);
            mViewPager.post(new Runnable() {
                @Override
                public void run() {
                    startPlay(mCurPos);
                }
            });
        }
    }

    private void initViews() {
        mViewPager = (VerticalViewPager) findViewById(R.id.viewPager);
    }

    private void initViewPager() {
        // Keeps up to four pages on each side attached, so the child scans in startPlay, onData
        // and onSuccess can find pages near the current one.
        mViewPager.setOffscreenPageLimit(4);
        adapter = new TiktokAdapter(list);
        mViewPager.setAdapter(adapter);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {

            private int mCurItem;
            private boolean mIsReverseScroll;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
                if (position == mCurItem) {
                    return;
                }
                mIsReverseScroll = position < mCurItem;
            }

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                // Skips replay when the selected page is already playing, such as the page chosen
                // in onInitView.
                if (position == mCurPos) {
                    return;
                }
                // Prefetch fires only on an exact match with the second-to-last item; with 20
                // items, selecting position 18 increments PAGE and requests the next page.
                if (position == list.size() - 2) {
                    PAGE++;
                    initData();
                }

                startPlay(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                super.onPageScrollStateChanged(state);
                // Records the page that was current when a drag begins.
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    mCurItem = mViewPager.getCurrentItem();
                }
            }
        });
    }


    /**
     * Play specify position video.
     * 播放指定位置的视频
     *
     * @param position specify position
     */
    private void startPlay(int position) {
        // Scans the attached pages by the holder's mPosition, because a child's index in the pager
        // is not its adapter position; if none matches, nothing plays and mCurPos is unchanged.
        int childCount = mViewPager.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View itemView = mViewPager.getChildAt(i);
            TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) itemView.getTag();
            int pos = holder.mPosition;
            if (pos != position) {
                continue;
            }
            mCurPos = position;
            HaoDanKuDataBean bean = list.get(mCurPos);

            JZDataSource jcDataSource = new JZDataSource(bean.getDy_video_url(), bean.getItemshorttitle());
            // Looping makes the clip repeat until the user pages away.
            jcDataSource.looping = true;
            holder.video.setUp(jcDataSource, 0);
            holder.video.startVideoAfterPreloading();

            // Each newly played item requests its own detail, so bean2 and the collect icon follow
            // the playing video.
            goodsPresenter.loadGoodsDetail(list.get(mCurPos).getItemid());

            break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the adapter's video cache when the screen is destroyed.
        ProxyVideoCacheManager.clearAllCache(this);
    }


    public void initData() {

        // When SIZE is 0, no request is sent.
        if (SIZE != 0){
            // The API key is read from preferences and falls back to the default constant.
            HeaderApiClient.create("https://v2.api.haodanku.com/")
                    .getTrillData(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultApiKey), PAGE, SIZE, cid)
                    .enqueue(new retrofit2.Callback<HaoDanKuObjectBean<List<HaoDanKuDataBean>>>() {
                        @Override
                        public void onResponse(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Response<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> response) {
                            // Only an HTTP 200 reply with non-null data is appended; any other
                            // reply leaves the list unchanged.
                            if (response.code() == 200 && response.body().getData() != null) {
                                onList2(response.body().getData());
                            }
                        }

                        @Override
                        public void onFailure(Call<HaoDanKuObjectBean<List<HaoDanKuDataBean>>> call, Throwable throwable) {
                            // A network failure rolls PAGE back, so the next prefetch asks for the
                            // same page again.
                            PAGE--;
                        }
                    });
        }


    }


    /**
     * Drops incoming items whose itemid is already in the list, then appends the rest. For
     * example, with A and B held and B and C arriving, only C is added. Duplicates within one
     * incoming batch are kept.
     */
    public void onList2(List<HaoDanKuDataBean> data) {
        if (data != null) {
            List<HaoDanKuDataBean> delBeans = new ArrayList<>();
            for (HaoDanKuDataBean bean : data) {
                for (HaoDanKuDataBean b : list) {
                    if (bean.getItemid().equals(b.getItemid())) {
                        delBeans.add(bean);
                    }
                }
            }
            data.removeAll(delBeans);
            list.addAll(data);
            adapter.notifyDataSetChanged();
        }

    }



    /**
     * Removes every occurrence of a fixed marker string before copying the text to the clipboard.
     */
    public void copy(String str) {
        str = str.replace("缩啊a", "");
        PelraniaUtils.copy(this, str);
    }

    @Subscribe()
    public void onVideoEvent(VideoListEvent event) {
        // Index 0 toggles collect, 1 copies the title, 2 closes, 3 shares, 4 opens details and 5
        // opens the shop; any other index only updates bean and mCurPos.
        bean = list.get(event.getPosition());
        mCurPos = event.getPosition();
        if (event.getIndex() == 0) {
            // Ignored until a detail reply for some item has arrived.
            if (bean2 == null){return;}
            if (UserSession.getInstance().isLoggedIn()) {
                // If the item is already collected, fetchGoodsDetail is called; otherwise
                // fetchGoodsList is called. The result comes back through onSuccess.
                if (isCollect) {
                    collectPresenter.fetchGoodsDetail(bean.getItemid());
                } else {
                    collectPresenter.fetchGoodsList(bean.getItemid());
                }
            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (event.getIndex() == 1) {
            copy(bean.getItemshorttitle());
            ToastUtils.showCenterText("标题已复制");
        } else if (event.getIndex() == 2) {
            finish();
        } else if (event.getIndex() == 3) {
            if (UserSession.getInstance().isLoggedIn()) {
                // Sharing needs a logged-in user whose tb_auth is 1; otherwise the Taobao
                // authorization flow starts.
                if (UserSession.getInstance().getUser() != null && UserSession.getInstance().getUser().getTb_auth() == 1 && bean != null) {
                    isShare = true;
                    goodsPresenter.loadGoodsData(bean.getItemid(), "1");
                } else {
                    taoBaoLogin();
                }
            } else {
                intent2Activity(LoginActivity.class);
            }
        } else if (event.getIndex() == 4) {
            // Debounce: after a launch at 5000 ms, a tap at 5800 is ignored because 6000 >= 5800,
            // while a tap at 6100 opens the page again.
            if (itemClickTime > 0 && (itemClickTime + 1000) >= System.currentTimeMillis()) {
                return;
            }
            itemClickTime = System.currentTimeMillis();
            GoodsDataBean dataBean = new GoodsDataBean();
            // The item id must be numeric text, because it is parsed into a long goods id.
            dataBean.setGoods_id(Long.parseLong(bean.getItemid()));
            Intent intent = new Intent(this, ShopDetailsActivity.class);
            intent.putExtra("bean", dataBean);
            startActivity(intent);
        } else if (event.getIndex() == 5) {
            if (bean2 == null){return;}
            if (UserSession.getInstance().isLoggedIn()) {
                if (!TextUtils.isEmpty(bean2.getSeller_id())) {
                    // The shop result arrives in onShopData.
                    goodsPresenter.loadShopData(bean2.getSeller_id());
                    return;
                }
                ToastUtils.showCenterText("未找到商家");
            } else {
                intent2Activity(LoginActivity.class);
            }
        }

    }

    @Override
    public void onBackPressed() {
        // If Jzvd.backPress() reports the press handled, the activity stays open.
        if (Jzvd.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every player whenever the activity is paused.
        Jzvd.releaseAllVideos();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem mi) {
        switch (mi.getItemId()) {
            case android.R.id.home:
                finish();
                break;
        }
        // After finishing, the item is still passed to the superclass.
        return super.onOptionsItemSelected(mi);
    }

    @Override
    public void onData(GoodsDataBean data) {
        bean2 = data;
        if (bean2.getIs_collect() == 1) {
            isCollect = true;
            // Only the holder showing mCurPos has its icon changed; if that page is not attached,
            // only isCollect changes.
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mViewPager.getChildAt(i);
                TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) itemView.getTag();
                int pos = holder.mPosition;
                if (pos != mCurPos) {
                    continue;
                }
                holder.ivCollect.setBackgroundResource(R.mipmap.ic_video_shoucang_yes);
                break;
            }
        } else {
            isCollect = false;
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mViewPager.getChildAt(i);
                TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) itemView.getTag();
                int pos = holder.mPosition;
                if (pos != mCurPos) {
                    continue;
                }
                holder.ivCollect.setBackgroundResource(R.mipmap.ic_video_shoucang);
                break;
            }
        }
    }

    @Override
    public void onData2(GoodsDataBean data) {
        if (data != null) {
            String url = "";
            // The coupon link is preferred, and the plain click link is used when it is empty.
            if (PelraniaUtils.isNoEmpty(data.getCoupon_click_url())) {
                url = data.getCoupon_click_url();
            } else {
                url = data.getClick_url();
            }
            // Posts share data only when the flow began at the share event and detail data is
            // present.
            if (isShare && bean2 != null) {
                sharePresenter.postShareData(bean.getItemid(), url, bean2.getTitle(), bean2.getZk_price(), bean2.getJh_price(), bean2.getPict_url(), bean2.getIs_coupon() + "");
            }
        }
    }

    @Override
    public void onShopData(GoodsDataBean data) {
        if (data != null) {
            if (!TextUtils.isEmpty(data.getClick_url())) {
                TopicBean bean;
                // The page title is the event item's title, with a fixed label when that title is
                // empty.
                if (!TextUtils.isEmpty(this.bean.getItemtitle()))
                    bean = new TopicBean(this.bean.getItemtitle(), data.getClick_url());
                else
                    bean = new TopicBean("店铺详情", data.getClick_url());
                startActivity(new Intent(this, WebActivity.class).putExtra("bean", bean));
            } else {
                ToastUtils.showCenterText("未找到淘宝商家");
            }

        }
    }

    @Override
    public void onShareDataBean(ShareDataBean listDataBean) {
        if (listDataBean != null) {
            String sb = listDataBean.getTitle() +
                    "\n-------\n" +
                    "原价：" +
                    listDataBean.getZk_price() +
                    "\n" +
                    "现价：" +
                    listDataBean.getJh_price() +
                    "\n-------\n" +
                    "复制->" +
                    listDataBean.getShare_token() +
                    "\n" +
                    "去tao > bao 购买";
            // ShareActivity receives both the current detail and the share reply.
            Intent intent = new Intent(this, ShareActivity.class);
            intent.putExtra("bean", bean2);
            intent.putExtra("shareBean", listDataBean);
            startActivity(intent);
        }
    }

    @Override
    public void onSuccess(int request) {
        // Request 30000 does nothing, 10003 marks the current item collected and 10004 marks it
        // uncollected, using the same icon swap as onData.
        if (30000 == request) {
        } else if (10003 == request) {
            ToastUtils.showCenterText("收藏成功");
            isCollect = true;
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mViewPager.getChildAt(i);
                TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) itemView.getTag();
                int pos = holder.mPosition;
                if (pos != mCurPos) {
                    continue;
                }
                holder.ivCollect.setBackgroundResource(R.mipmap.ic_video_shoucang_yes);
                break;
            }
        } else if (10004 == request) {
            ToastUtils.showCenterText("已取消收藏");
            isCollect = false;
            int childCount = mViewPager.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View itemView = mViewPager.getChildAt(i);
                TiktokAdapter.ViewHolder holder = (TiktokAdapter.ViewHolder) itemView.getTag();
                int pos = holder.mPosition;
                if (pos != mCurPos) {
                    continue;
                }
                holder.ivCollect.setBackgroundResource(R.mipmap.ic_video_shoucang);
                break;
            }

        }
    }

    @Override
    public void onFailure(int request) {
        // For request 502, a logged-in user is sent through Taobao authorization and anyone else
        // is sent to the login screen.
        if (502 == request) {
            if (UserSession.getInstance().isLoggedIn()) {
                //淘宝授权
                taoBaoLogin();
            } else {
                intent2Activity(LoginActivity.class);
            }
        }
    }


    @Override
    public void onList(List<GoodsDataBean> data) {

    }

    /**
     * 淘宝登录
     */
    public void taoBaoLogin() {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // An existing Taobao session is logged out first so that showLogin always runs; if logout
        // fails, nothing further happens.
        if (!alibcLogin.isLogin()) {
            //如果没有登录，直接授权
            shouquan();
        } else {
            //如果已经登录，先登出，再重新授权
            AlibcLogin.getInstance().logout(new AlibcLoginCallback() {
                @Override
                public void onSuccess(int resultCode, String resultContext, String o) {
                    shouquan();
                }

                @Override
                public void onFailure(int code, String msg) {
                }
            });
        }
    }

    @Override
    public void onNoMore() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onEmpty() {

    }


    public void shouquan() {
        // A successful login opens AuthorizationActivity; a failure logs the code and message and
        // opens Authorization2Activity for a result with request code 1.
        AlibcLogin.getInstance().showLogin(new AlibcLoginCallback() {
            @Override
            public void onSuccess(int resultCode, String resultStr, String o) {
                intent2Activity(AuthorizationActivity.class);
            }

            @Override
            public void onFailure(int code, String s) {
                Logger.e("授权失败" + code);
                Logger.e("授权失败" + s);
                intent2ActivityReturn(Authorization2Activity.class, 1);
            }
        });
    }

    @Override
    public void showMessage(String message) {

    }
}

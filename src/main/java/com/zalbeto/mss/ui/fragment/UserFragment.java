/*
 * Shows the signed-in user's account page: name, avatar, invitation code, fan count, score bar,
 * role badge and commission totals, all read from the UserSession user. It also runs a scrolling
 * bulletin built from a fixed list of entries. When the fragment resumes, a logged-in session
 * makes the presenter fetch user info, and onUserInfoBean then fills the views from the session. A
 * logged-out session resets every view to an empty or zero default instead. onUserEvent sets the
 * isRegister flag, and the next qualifying user-info refresh turns it into a one-time dialog.
 * Clicks on the page's rows and buttons are routed through a single onClick that opens screens or
 * copies the invitation code.
 */
package com.zalbeto.mss.ui.fragment;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.Logger;
import com.dalmenex.mvp.bean.FansListBean;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserFansContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.event.UserEvent;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.MyCollectActivity;
import com.zalbeto.mss.ui.activity.MyEarningsActivity;
import com.zalbeto.mss.ui.activity.MyOrderListActivity;
import com.zalbeto.mss.ui.activity.MyTeamActivity;
import com.zalbeto.mss.ui.activity.UserSettingActivity;
import com.zalbeto.mss.ui.activity.WebActivity;
import com.zalbeto.mss.ui.activity.WithdrawActivity;
import com.zalbeto.mss.ui.adapter.UserNotifyAdapter;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.MyProgressBar;
import com.zalbeto.mss.util.dialog.HintDialog;
import com.zalbeto.mss.util.stutas_bar.Utils;

import java.util.ArrayList;
import java.util.List;

import me.bakumon.library.view.BulletinView;

import org.greenrobot.eventbus.Subscribe;

/**
 * Acts as its own click listener and as the view callback for UserPresenter.
 */
public class UserFragment extends BaseFragment implements View.OnClickListener, UserFansContract.UserFansView {

    private ImageView ivSetting;
    private YLCircleImageView ivUserHead;
    private LinearLayout llTx;
    /**
     * Typed only as View because the code reads no layout-specific methods from it.
     */
    private View llBar;
    private TextView tvLogin;
    /**
     * Counters and money labels; onResume resets them when logged out and onUserInfoBean fills
     * them when logged in.
     */
    private TextView tvCzz, tvFansCount, tvVip, tvMoney, tvDayEarning, tvLastMonthEstimateEarning, tvMonthEarning;
    /**
     * tvCopy and tvYao are hidden while logged out and shown once user info arrives; tvYYSTime
     * holds the operator expiry suffix or stays empty.
     */
    private TextView tvInvitationCode, tvCopy, tvYYSTime, tvYao;
    private YLCircleImageView ivHead;
    /**
     * Score progress bar, set as a percentage of the user's score against its maximum.
     */
    private MyProgressBar mSeekBar;
    /**
     * Created in onInitView; onResume calls fetchUserInfo on it, so view setup must come first.
     */
    private UserPresenter presenter;
    /**
     * The bulletin is restarted in onResume and stopped in onPause.
     */
    private BulletinView bulletinView;
    /**
     * Set by onUserEvent after a registration event and cleared after the operator welcome dialog
     * has been shown once.
     */
    public boolean isRegister = false;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_user;
    }

    @Override
    protected void onInitView() {
        // The presenter gets this fragment as its view, so results come back through
        // onUserInfoBean and the other contract methods.
        presenter = new UserPresenter(getContext(), this);
        initViews(mRootView);
        notch();
        // The status bar call runs only on API 23 and later; onHiddenChanged repeats it when the
        // fragment is shown again.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.setStatusBar(getActivity(), false, true);
        }
        ivSetting.setOnClickListener(this);
    }

    private void initViews(View parent) {
        ivSetting = (ImageView) parent.findViewById(R.id.ivSetting);
        ivHead = (YLCircleImageView) parent.findViewById(R.id.ivHead);
        tvInvitationCode = (TextView) parent.findViewById(R.id.tvInvitationCode);
        tvCopy = (TextView) parent.findViewById(R.id.tvCopy);
        tvYao = (TextView) parent.findViewById(R.id.tvYao);
        ivUserHead = (YLCircleImageView) parent.findViewById(R.id.ivUserHead);
        llTx = (LinearLayout) parent.findViewById(R.id.llTx);
        llBar = (View) parent.findViewById(R.id.llBar);
        tvLogin = parent.findViewById(R.id.tvLogin);
        tvCzz = parent.findViewById(R.id.tvCzz);
        tvFansCount = parent.findViewById(R.id.tvFansCount);
        tvVip = parent.findViewById(R.id.tvVip);
        tvMoney = parent.findViewById(R.id.tvMoney);
        tvDayEarning = parent.findViewById(R.id.tvDayEarning);
        tvLastMonthEstimateEarning = parent.findViewById(R.id.tvLastMonthEstimateEarning);
        tvMonthEarning = parent.findViewById(R.id.tvMonthEarning);
        tvYYSTime = parent.findViewById(R.id.tvYYSTime);
        bulletinView = (BulletinView) parent.findViewById(R.id.bulletinView);
        mSeekBar = parent.findViewById(R.id.mSeekBar);
        // Every row and button registered here goes to onClick, which tells them apart by view id.
        parent.findViewById(R.id.ivHead).setOnClickListener(this);
        parent.findViewById(R.id.tvLogin).setOnClickListener(this);
        parent.findViewById(R.id.tvWithdraw).setOnClickListener(this);
        parent.findViewById(R.id.llMyOrder).setOnClickListener(this);
        parent.findViewById(R.id.llTeamOrder).setOnClickListener(this);
        parent.findViewById(R.id.llMyEarning).setOnClickListener(this);
        parent.findViewById(R.id.llFansTeam).setOnClickListener(this);
        parent.findViewById(R.id.llMyCollect).setOnClickListener(this);
        parent.findViewById(R.id.tvCopy).setOnClickListener(this);
        parent.findViewById(R.id.llOrderQuery).setOnClickListener(this);
        parent.findViewById(R.id.llService).setOnClickListener(this);
        parent.findViewById(R.id.llQuestion).setOnClickListener(this);
        parent.findViewById(R.id.llAbout).setOnClickListener(this);
        parent.findViewById(R.id.llYQFS).setOnClickListener(this);
        parent.findViewById(R.id.llXSZD).setOnClickListener(this);
        parent.findViewById(R.id.llGFNotify).setOnClickListener(this);
        parent.findViewById(R.id.llSWHZ).setOnClickListener(this);
        parent.findViewById(R.id.tvVip).setOnClickListener(this);
        tvYao.setOnClickListener(this);

        // Fixed entries for the bulletin; each pairs a text line with an image address that
        // UserNotifyAdapter displays.
        List<UserBean> notifyList = new ArrayList<>();
        notifyList.add(new UserBean(10 + "秒前" + "17****1421" + "  提现了   ¥" + 86, "http://b-ssl.duitang.com/uploads/item/201802/20/20180220165946_RiGPS.thumb.700_0.jpeg"));
        notifyList.add(new UserBean(12 + "秒前" + "18****0020" + "  提现了   ¥" + 10, "http://b-ssl.duitang.com/uploads/item/201410/09/20141009224754_AswrQ.jpeg"));
        notifyList.add(new UserBean(16 + "秒前" + "13****6794" + "  提现了   ¥" + 50, "http://img1.imgtn.bdimg.com/it/u=561326960,1564995287&fm=11&gp=0.jpg"));
        notifyList.add(new UserBean(5 + "秒前" + "15****6724" + "  提现了   ¥" + 20, "http://diy.qqjay.com/u/files/2012/0510/d2e10cb3ac49dc63d013cb63ab6ca7cd.jpg"));
        notifyList.add(new UserBean(9 + "秒前" + "18****6711" + "  提现了   ¥" + 32, "http://pic2.zhimg.com/50/v2-af3d1bc87cde03de631988fbd55d1ea9_hd.jpg"));
        notifyList.add(new UserBean(5 + "秒前" + "18****6876" + "  提现了   ¥" + 20.64, "http://diy.qqjay.com/u/files/2012/0510/d2e10cb3ac49dc63d013cb63ab6ca7cd.jpg"));
        notifyList.add(new UserBean(1 + "秒前" + "13****6724" + "  提现了   ¥" + 155.62, "https://img2.woyaogexing.com/2020/03/24/bba1ac439af54312ac1fb989787ed310!400x400.jpeg"));
        notifyList.add(new UserBean(2 + "秒前" + "19****8724" + "  提现了   ¥" + 10, "https://img2.woyaogexing.com/2020/03/24/769f400f47a043c78c45f634d56914ad!400x400.jpeg"));
        notifyList.add(new UserBean(3 + "秒前" + "15****6674" + "  提现了   ¥" + 30, "https://img2.woyaogexing.com/2020/03/24/c05d69d38423401d9d7810544302e255!400x400.jpeg"));
        notifyList.add(new UserBean(8 + "秒前" + "16****6728" + "  提现了   ¥" + 20, "https://img2.woyaogexing.com/2020/03/24/88d89e4afedf43a2b4906aab285f7fd1!400x400.jpeg"));
        notifyList.add(new UserBean(6 + "秒前" + "17****6677" + "  提现了   ¥" + 50, "http://img0.imgtn.bdimg.com/it/u=3293099503,606929711&fm=26&gp=0.jpg"));
        notifyList.add(new UserBean(2 + "秒前" + "19****2324" + "  提现了   ¥" + 120.98, "http://diy.qqjay.com/u/files/2012/0510/d2e10cb3ac49dc63d013cb63ab6ca7cd.jpg"));
        notifyList.add(new UserBean(1 + "秒前" + "18****6876" + "  提现了   ¥" + 80, "https://b-ssl.duitang.com/uploads/item/201803/17/20180317233658_dR4s2.thumb.1000_0.jpeg"));
        notifyList.add(new UserBean(9 + "秒前" + "15****7724" + "  提现了   ¥" + 1.32, "https://cdn.duitang.com/uploads/item/201408/25/20140825212121_NePFj.jpeg"));
        notifyList.add(new UserBean(1 + "秒前" + "15****5402" + "  提现了   ¥" + 288, "http://pic4.zhimg.com/50/v2-236c74303ee2e7da84cab2b21b8ef30b_hd.jpg"));
        notifyList.add(new UserBean(4 + "秒前" + "18****2986" + "  提现了   ¥" + 5, "http://img2.imgtn.bdimg.com/it/u=1092884113,1208675869&fm=11&gp=0.jpg"));
        notifyList.add(new UserBean(2 + "秒前" + "13****6654" + "  提现了   ¥" + 388.21, "http://bpic.588ku.com/element_origin_min_pic/17/05/12/12ca6bfd15a3ed13d505555d669d1286.jpg"));
        notifyList.add(new UserBean(6 + "秒前" + "15****6743" + "  提现了   ¥" + 80, "http://pic2.zhimg.com/50/v2-77cda5d5209ec0128ddf0003e65fe71e_hd.jpg"));
        bulletinView.setAdapter(new UserNotifyAdapter(getContext(), notifyList));
    }

    @Override
    public void onClick(View view) {
        // View ids are compared in an if/else chain. The same target can serve two ids, as with
        // tvYao and llYQFS.
        int id = view.getId();
        if (id == R.id.tvLogin) {
            // Both the name label and the avatar send a logged-out user to login and a logged-in
            // user to settings.
            if (!UserSession.getInstance().isLoggedIn()) {
                intent2Activity(LoginActivity.class);
            } else {
                intent2Activity(UserSettingActivity.class);
            }
        } else if (id == R.id.ivHead) {
            if (!UserSession.getInstance().isLoggedIn()) {
                intent2Activity(LoginActivity.class);
            } else {
                intent2Activity(UserSettingActivity.class);
            }
        } else if (id == R.id.ivSetting) {
            intent2Activity(UserSettingActivity.class);
        } else if (id == R.id.tvWithdraw) {
            intent2Activity(WithdrawActivity.class);
        } else if (id == R.id.llMyEarning) {
            intent2Activity(MyEarningsActivity.class);
        } else if (id == R.id.llMyOrder) { //我的订单
            intent2Activity(MyOrderListActivity.class);
        } else if (id == R.id.llTeamOrder) { //团队订单
            // Opens the same activity as llMyOrder but passes 1, which is the only thing that
            // separates team orders from the user's own orders here.
            intent2Activity(MyOrderListActivity.class, 1);
        } else if (id == R.id.llOrderQuery) { //订单查询
            intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_ORDER_QUERY);
        } else if (id == R.id.llFansTeam) {
            intent2Activity(MyTeamActivity.class);
        } else if (id == R.id.llMyCollect) { //我的收藏
            intent2Activity(MyCollectActivity.class);
        } else if (id == R.id.tvCopy) {
            // While logged out, onResume clears the code text, so a tap then copies nothing and
            // shows no toast.
            if (!TextUtils.isEmpty(tvInvitationCode.getText().toString())) {
                PelraniaUtils.copy(getContext(), tvInvitationCode.getText().toString());
                ToastUtils.showCenterText("复制成功");
            }
        } else if (id == R.id.llQuestion) {
            intent2Activity(WebActivity.class, new TopicBean("常见问题", Constants.questionUrl));
        } else if (id == R.id.llService) {
            intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
        } else if (id == R.id.tvYao || id == R.id.llYQFS) {
            intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_INVITATION);
        } else if (id == R.id.llAbout) {
            intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_ABOUT_US);
        } else if (id == R.id.llXSZD) { //新手指引
            intent2Activity(WebActivity.class, new TopicBean("新手指引", Constants.articleUrl3));
        } else if (id == R.id.llGFNotify) { //官方公告
            intent2Activity(WebActivity.class, new TopicBean("官方公告", Constants.articleUrl6));
        } else if (id == R.id.llSWHZ) { //商务合作
            intent2Activity(WebActivity.class, new TopicBean("商务合作", Constants.articleUrl1));
        } else if (id == R.id.tvVip) {
            // The badge click does something only for a user whose assess-operator flag is 1. It
            // then shows the number of days left until the operator access expires.
            if (UserSession.getInstance().getUser().getIs_assess_operator() == 1) {
                showDialog("温馨提示", "喵时尚-内测运营商权限，有效期" + UserSession.getInstance().getUser().getOperator_expire_time() + " 天。在有效期内成长值达到500，或者佣金大于99元，就可成为正式运营商。");
            }
        }
    }

    /**
     * A fragment switched by hide/show does not get onResume, so the status bar style is reapplied
     * here each time the fragment becomes visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Utils.setStatusBar(getActivity(), false, true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("userfragment onresume");
        // Logged in: the refreshed data arrives later through onUserInfoBean. Logged out: every
        // field is reset right away, so nothing from an earlier session stays on screen.
        if (UserSession.getInstance().isLoggedIn()) {
            presenter.fetchUserInfo();
        } else {
            tvLogin.setText("登录/注册");
            tvInvitationCode.setText("");
            tvFansCount.setText("0");
            tvCzz.setText("0");
            tvMoney.setText("0.00");
            tvMonthEarning.setText("0.00");
            tvLastMonthEstimateEarning.setText("0.00");
            tvDayEarning.setText("0.00");
            ivHead.setImageResource(R.drawable.ic_touxiang);
            tvYYSTime.setText("");
            mSeekBar.setProgress(0);
            tvVip.setVisibility(View.GONE);
            tvCopy.setVisibility(View.GONE);
            tvYao.setVisibility(View.GONE);
        }
        // Stopping before starting puts the bulletin into a known stopped state before it restarts
        // on every resume.
        if (bulletinView != null) {
            bulletinView.stopFlipping();
            bulletinView.startFlipping();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Flipping stops while the fragment is paused, and onResume restarts it.
        if (bulletinView != null) {
            bulletinView.stopFlipping();
        }
    }

    @Override
    public void onUserInfoBean() {
        UserBean bean = UserSession.getInstance().getUser();
        if (bean != null) {
            // The default avatar is shown while the image loads and also if loading fails.
            Glide.with(this).load(UserSession.getInstance().getUser().getAvatar())
                    .placeholder(R.drawable.ic_touxiang)
                    .error(R.drawable.ic_touxiang)
                    .into(ivHead);
            tvLogin.setText(bean.getName());
            tvInvitationCode.setText(bean.getInvitecode());
            tvFansCount.setText(String.valueOf(bean.getUser_fans_cnt()));
            tvCzz.setText(String.valueOf(bean.getUser_score()));
            tvVip.setVisibility(View.VISIBLE);
            tvCopy.setVisibility(View.VISIBLE);
            tvYao.setVisibility(View.VISIBLE);
            tvYYSTime.setText("");
            // A user_rule of 1 shows the operator label; any other value shows the other
            // membership label.
            if (bean.getUser_rule() == 1) {
                tvVip.setText(getString(R.string.yunyingshang));
                if (bean.getIs_assess_operator() == 1) {

                    // A positive expiry count appears as a suffix; for example, 7 gives " (7天到期)".
                    // Zero or a negative value leaves the suffix empty.
                    if (bean.getOperator_expire_time() > 0) {
                        tvYYSTime.setText(" (" + bean.getOperator_expire_time() + "天到期)");
                    } else {
                        tvYYSTime.setText("");
                    }
                    // The flag is cleared before the dialog is shown, so a later refresh does not
                    // show it again. If the user is not an assess-operator, the flag stays set
                    // until a refresh that is.
                    if (isRegister) {
                        isRegister = false;
                        showDialog("温馨提示", "恭喜您已获得，喵时尚-内测运营商权限，有效期" + bean.getOperator_expire_time() + "天。在有效期内成长值达到500，或者佣金大于99元，就可成为正式运营商。");
                    }
                }
            } else {
                tvVip.setText(getString(R.string.chaojihuiyuan));
            }
            if (bean.getUser_score() > 0) {
                // Casting to double avoids integer division, which would give 0 for any score
                // below the maximum. For example, score 120 with max 600 gives 120 / 600.0 * 100 =
                // 20.0, shown as 20. When the score is 0 or less, the bar is set to 0.
                mSeekBar.setProgress((int) ((bean.getUser_score() / (double) bean.getUser_score_maxvalue()) * 100));
            } else {
                mSeekBar.setProgress(0);
            }
            // Without a commission object the four money labels keep their previous text. That is
            // either the "0.00" from the logged-out reset or the last values shown.
            if (bean.getCommission() != null) {
                tvMoney.setText(NumberUtils.formatMoney(bean.getCommission().getAccount(), true));
                tvMonthEarning.setText(NumberUtils.formatMoney(bean.getCommission().getMon_estimate_commission(), true));
                tvLastMonthEstimateEarning.setText(NumberUtils.formatMoney(bean.getCommission().getBef1m_estimate_commission(), true));
                tvDayEarning.setText(NumberUtils.formatMoney(bean.getCommission().getToday_estimate_commission(), true));
            }
        }
    }

    /**
     * The contract requires this method, but messages are ignored here.
     */
    @Override
    public void showMessage(String msg) {

    }

    /**
     * Runs only while this fragment is registered with the event bus. Events with any other index
     * are ignored.
     */
    @Subscribe
    public void onUserEvent(UserEvent event) {
        if (UserEvent.register_s == event.getIndex()) {
            isRegister = true;
        }
    }

    /**
     * The title and content are set after show(). Keep that order unless HintDialog's setters are
     * known to work before the dialog is shown.
     */
    public void showDialog(String title, String content) {
        HintDialog dialog = new HintDialog(getContext());
        dialog.show();
        dialog.setTitle(title);
        dialog.setContent(content);
    }

    /**
     * Required by UserFansContract; this fragment does not use the fan list.
     */
    @Override
    public void onFansAll(FansListBean bean) {

    }

    /**
     * Failure statuses from the presenter are ignored, so the views keep their current values.
     */
    @Override
    public void onFailure(int status) {

    }

    /**
     * Success statuses are ignored; the screen is updated through onUserInfoBean instead.
     */
    @Override
    public void onSuccess(int status) {

    }
}

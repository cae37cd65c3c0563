/*
 * Shows the user's commission figures, loaded once through CommissionPresenter and written into
 * text views by onCommissionBean. Seven small question-mark frames each open a HintDialog with a
 * fixed title and explanation, and the withdraw-record text opens WithdrawRecordActivity.
 * onInitView sets up the presenter and views first, then styles the header, and asks for the data
 * last, so every view exists before the result arrives. The success, failure and message callbacks
 * leave the screen unchanged.
 */
package com.zalbeto.mss.ui.activity;

import android.os.Build;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.dalmenex.mvp.bean.CommissionBean;
import com.dalmenex.mvp.contract.CommissionContract;
import com.dalmenex.mvp.presenter.CommissionPresenter;
import com.dalmenex.network.NumberUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.dialog.HintDialog;
import com.zalbeto.mss.util.stutas_bar.Utils;

public class MyEarningsActivity extends BaseActivity implements View.OnClickListener, CommissionContract.CommissionView {
    /**
     * Display fields, written only in onCommissionBean.
     */
    private TextView tvEarnings, tvMoney, tvLastMonthEarning, tvMonthEarning, tvLastMonthEstimateEarning, tvFKNumber, tvDayEarning, tvDayOther, tvFKZRNumber, tvLastDayEarning, tvLastDayOther, tvWithdrawRecord;
    /**
     * Help icons. Each one maps by view id, in onClick, to one title and explanation.
     */
    private FrameLayout ivWenHaoJSLast, ivWenHaoYGLast, ivWenHaoFKDay, ivWenHaoYGToDay, ivWenHaoFKZR, ivWenHaoYGZR, ivWenHaoYGMonth;
    private CommissionPresenter presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_my_earning;
    }

    @Override
    protected void onInitView() {
        // The presenter is created before any call uses it.
        presenter = new CommissionPresenter(this, this);
        initViews();
        notch();
        // The status-bar styling is applied only on API level 23 (M) and above.
        if(android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            Utils.setStatusBar(this,false,true);
        }
        // ivBack comes from the base class and is set by initView, so initViews must run before
        // this line. The back icon and the title are switched to white.
        ivBack.setImageResource(R.drawable.ic_left_white);
        setTvTitle("我的收益");
        setTvTitleColor(R.color.white);
        // Requested last so every view that onCommissionBean writes to has already been found.
        presenter.loadCommission();

    }

    /**
     * 初始化控件
     */
    private void initViews() {
        initView();
        tvEarnings = findViewById(R.id.tvEarnings);
        tvMoney = findViewById(R.id.tvMoney);

        ivWenHaoJSLast = findViewById(R.id.ivWenHaoJSLast);
        tvLastMonthEarning = findViewById(R.id.tvLastMonthEarning);

        ivWenHaoYGMonth = findViewById(R.id.ivWenHaoYGMonth);
        tvMonthEarning = findViewById(R.id.tvMonthEarning);

        ivWenHaoYGLast = findViewById(R.id.ivWenHaoYGLast);
        tvLastMonthEstimateEarning = findViewById(R.id.tvLastMonthEstimateEarning);

        ivWenHaoFKDay = findViewById(R.id.ivWenHaoFKDay);
        tvFKNumber = findViewById(R.id.tvFKNumber);

        ivWenHaoYGToDay = findViewById(R.id.ivWenHaoYGToDay);
        tvDayEarning = findViewById(R.id.tvDayEarning);
        tvDayOther = findViewById(R.id.tvDayOther);

        ivWenHaoFKZR = findViewById(R.id.ivWenHaoFKZR);
        tvFKZRNumber = findViewById(R.id.tvFKZRNumber);

        ivWenHaoYGZR = findViewById(R.id.ivWenHaoYGZR);
        tvLastDayEarning = findViewById(R.id.tvLastDayEarning);
        tvLastDayOther = findViewById(R.id.tvLastDayOther);

        tvWithdrawRecord = findViewById(R.id.tvWithdrawRecord);

        // All eight views share this activity as their listener; onClick tells them apart by id.
        ivWenHaoFKDay.setOnClickListener(this);
        ivWenHaoFKZR.setOnClickListener(this);
        ivWenHaoJSLast.setOnClickListener(this);
        ivWenHaoYGLast.setOnClickListener(this);
        ivWenHaoYGMonth.setOnClickListener(this);
        ivWenHaoYGToDay.setOnClickListener(this);
        ivWenHaoYGZR.setOnClickListener(this);
        tvWithdrawRecord.setOnClickListener(this);
    }


    @Override
    public void onSuccess(int messageNum) {

    }

    @Override
    public void onFailure(int messageNum) {

    }

    @Override
    public void showMessage(String message) {

    }

    @Override
    public void onClick(View v) {

        // Any id not listed below does nothing.
        int i = v.getId();
        if (i == R.id.ivWenHaoJSLast) {
            // The help text says: settled income is the commission from orders confirmed as
            // received last month, credited to the balance after settlement on the 25th of each
            // month.
            showDialog("结算收入", "上个月内确认收货的订单收益，每月25日结算后，将装入到余额中");

        } else if (i == R.id.ivWenHaoYGMonth) {
            // This month's and last month's estimates use the same title and differ only in which
            // month's orders they count.
            showDialog("预估收入", "本月内创建的所有订单预估收益");

        } else if (i == R.id.ivWenHaoYGLast) {
            showDialog("预估收入", "上月内创建的所有订单预估收益");

        } else if (i == R.id.ivWenHaoFKDay) {
            // The payment counts for today and yesterday include both valid and invalid orders.
            // The two daily estimates count only valid orders.
            showDialog("今日付款笔数", "所有付款的订单数量，包含有效订单和失效订单");

        } else if (i == R.id.ivWenHaoYGToDay) {
            showDialog("今日预估收益", "今天内创建的有效订单预估收益");

        } else if (i == R.id.ivWenHaoFKZR) {
            showDialog("昨日付款笔数", "所有付款的订单数量，包含有效订单和失效订单");

        } else if (i == R.id.ivWenHaoYGZR) {
            showDialog("昨日预估收益", "昨日内创建的有效订单预估收益");
        } else if (i == R.id.tvWithdrawRecord) {
            intent2Activity(WithdrawRecordActivity.class);
        }

    }

    public void showDialog(String title, String content) {
        // A new dialog is built on every tap, and no reference to it is kept.
        HintDialog dialog = new HintDialog(this);
        dialog.show();
        dialog.setTitle(title);
        dialog.setContent(content);
    }

    @Override
    public void onCommissionBean(CommissionBean data) {
        // A null result leaves every field as it was.
        if (data != null) {
            // The total and the balance get a ¥ prefix, and the balance also gets a "balance
            // (yuan)" label. The other money fields show only the formatted number.
            tvEarnings.setText("¥" + NumberUtils.formatNumber(data.getAll_balance_commission()));
            tvMoney.setText("账户余额(元):  ¥" + NumberUtils.formatNumber(data.getAccount()));
            tvLastMonthEarning.setText(NumberUtils.formatNumber(data.getBef1m_balance_commission()));
            tvMonthEarning.setText(NumberUtils.formatNumber(data.getMon_estimate_commission()));

            tvLastMonthEstimateEarning.setText(NumberUtils.formatNumber(data.getBef1m_estimate_commission()));
            // Payment counts are shown as raw integers through string concatenation, without
            // NumberUtils.formatNumber.
            tvFKNumber.setText("" + data.getToday_pay_cnt());
            tvDayEarning.setText(NumberUtils.formatNumber(data.getToday_estimate_commission()));
            tvDayOther.setText(NumberUtils.formatNumber(data.getToday_other_commission()));
            tvFKZRNumber.setText("" + data.getBef1d_pay_cnt());

            tvLastDayEarning.setText(NumberUtils.formatNumber(data.getBef1d_estimate_commission()));
            tvLastDayOther.setText(NumberUtils.formatNumber(data.getBef1d_other_commission()));
        }
    }
}

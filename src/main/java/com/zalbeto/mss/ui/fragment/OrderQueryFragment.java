/*
 * Lets the user look up an order by the number typed into etOrder and then claim it. A tap on
 * tvQuery sends that text to the presenter's loadOrder, and the presenter answers through the
 * OrderView callbacks. A non-null result in onOrderBean opens a two-button dialog whose second
 * button passes the field's text to confirmOrder with type 1. onSuccess reacts only to that type
 * 1, showing a success toast.
 */
package com.zalbeto.mss.ui.fragment;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.flyco.dialog.listener.OnBtnClickL;
import com.flyco.dialog.widget.NormalDialog;
import com.dalmenex.mvp.contract.OrderContract;
import com.dalmenex.mvp.bean.OrderBean;
import com.dalmenex.mvp.presenter.OrderPresenter;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;

import java.util.List;

public class OrderQueryFragment extends BaseFragment implements OrderContract.OrderView{

    private OrderPresenter presenter;

    private EditText etOrder;
    private TextView tvQuery;

    @Override
    protected int getLayoutResource() { return R.layout.fragment_order_query; }

    @Override
    protected void onInitView() {
        // Created before initViews attaches the click listener, so every tap already has a
        // presenter to call.
        presenter = new OrderPresenter(getContext(),this);
        initViews(mRootView);
        setTvTitle("订单查询");
    }

    private void initViews(View view){
        initView();
        etOrder = view.findViewById(R.id.etOrder);
        tvQuery = view.findViewById(R.id.tvQuery);

        tvQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field only shows a toast and sends nothing; TextUtils.isEmpty counts
                // spaces as content, so a number made only of spaces is still sent.
                if (!TextUtils.isEmpty(etOrder.getText().toString())){
                    presenter.loadOrder(etOrder.getText().toString(),0);
                }else {
                    ToastUtils.showCenterText("请输入订单号");
                }
            }
        });
    }

    @Override
    public void onList(List<OrderBean> beans) {

    }

    @Override
    public void onOrderBean(OrderBean bean) {
        // A null bean ends here with no dialog and no message.
        if (bean != null ){
            final NormalDialog normalDialog = new NormalDialog(getContext());
            normalDialog.content("查询到订单\n["+bean.getGoods_title()+"]\n是否立即找回?").btnNum(2).btnText("取消", "找回").show();
            normalDialog.setOnBtnClickL(new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    normalDialog.dismiss();
                }
            },new OnBtnClickL() {
                @Override
                public void onBtnClick() {
                    normalDialog.dismiss();
                    // The field is read again at tap time, so the number confirmed is whatever it
                    // holds then, not necessarily the one that was queried.
                    presenter.confirmOrder(etOrder.getText().toString(),1);
                }
            });
        }
    }

    @Override
    public void onSuccess(int type) {
        if (1 == type){
            ToastUtils.showCenterText("找回成功");
        }
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void showMessage(String message) {
        ToastUtils.showCenterText(message);
    }
}

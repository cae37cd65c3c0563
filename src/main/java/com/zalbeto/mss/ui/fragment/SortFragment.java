/*
 * Shows a two-pane category browser: top-level categories fetched from the haodanku classify
 * endpoint on the left, and the selected category's sub-entries on the right, under a header with
 * search, message and scan buttons. onInitView binds the views and wires both adapters to listLeft
 * and listRight, then calls getTypeList. Its callback hands a non-empty list to typeList, which
 * selects the first entry. Tapping a left item moves the selected flag and swaps the right
 * adapter's data and cid. The scan button checks three permissions before toCamera opens
 * CaptureActivity, and onActivityResult turns the scanned text into a SearchActivity search.
 */
package com.zalbeto.mss.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.pelrania.myutils.Logger;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.HDKGeneralClassifyBean;
import com.dalmenex.mvp.bean.HaoDanKuObjectBean;
import com.jcodecraeer.xrecyclerview.recycler.RecyclerAdapter;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.FragmentActivity;
import com.zalbeto.mss.ui.activity.SearchActivity;
import com.zalbeto.mss.ui.adapter.ClassAdapter;
import com.zalbeto.mss.ui.adapter.SortRightAdapter;
import com.zalbeto.mss.util.stutas_bar.Utils;
import com.yzq.zxinglibrary.android.CaptureActivity;
import com.yzq.zxinglibrary.bean.ZxingConfig;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SortFragment extends BaseFragment implements a_2 {

    /**
     * Backs classAdapter. It is changed in place, so notifyDataSetChanged on the adapter sees
     * additions and flag changes.
     */
    private List<HDKGeneralClassifyBean> listLeft;
    /**
     * Only the right adapter's starting list. After a selection the adapter is given the chosen
     * category's own data list through setList instead.
     */
    private List<HDKGeneralClassifyBean.DataBean> listRight;
    private RecyclerView classify_left;
    private RecyclerView classify_right;
    private ClassAdapter classAdapter;
    private SortRightAdapter rightAdapter;
    private BGABanner banner;
    private ImageView ivSYS;
    private TextView tvSearch;
    private ImageView ivMsg;
    private LinearLayout llBar;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_sort;
    }

    @Override
    protected void onInitView() {
        notch();
        initViews(mRootView);

        // On API 23 and above the status bar style is applied here and again in onHiddenChanged,
        // because a fragment that is shown again does not re-run onInitView.
        if (Build.VERSION.SDK_INT >= 23) {
            Utils.setStatusBar(getActivity(), false, false);
        }
        listLeft = new ArrayList<>();
        listRight = new ArrayList<>();
        // Seeded with one blank DataBean, so the right pane has a single row before any category
        // has loaded.
        listRight.add(new HDKGeneralClassifyBean.DataBean());

        XRecyclerViewHelper.init().setLinearLayout(getContext(), classify_left);
        XRecyclerViewHelper.init().setLinearLayout(getContext(), classify_right);
        classAdapter = new ClassAdapter(getContext(), R.layout.item_class_left, listLeft);
        rightAdapter = new SortRightAdapter(getContext(), R.layout.item_class_right, listRight);
        classify_left.setAdapter(classAdapter);
        classify_right.setAdapter(rightAdapter);

        classAdapter.setOnItemClickListener(new RecyclerAdapter.OnItemClickListener<HDKGeneralClassifyBean>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, HDKGeneralClassifyBean data, int position) {
                // Clearing every flag before setting the tapped one leaves exactly one category
                // highlighted in the left list.
                for (HDKGeneralClassifyBean bean : listLeft) {
                    bean.setFlag(false);
                }
                listLeft.get(position).setFlag(true);
                classAdapter.notifyDataSetChanged();

                // The right adapter gets the tapped category's sub-list and its cid as a string;
                // for example, a cid of 5 is passed as "5".
                rightAdapter.setList(listLeft.get(position).getData());
                rightAdapter.setCid(listLeft.get(position).getCid() + "");
                rightAdapter.notifyDataSetChanged();
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, HDKGeneralClassifyBean data, int position) {
                return false;
            }
        });

        getTypeList();
    }


    public void getTypeList() {
        // Passes the API key from PreferenceStore, with Constants.defaultApiKey as the fallback
        // argument. The call is asynchronous, so typeList runs later on the callback.
        HeaderApiClient.getApi("https://v2.api.haodanku.com/").getSuperClassify(PreferenceStore.getInstance().getString(Constants.hdkApiKey, Constants.defaultApiKey)).enqueue(new Callback<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>>() {
            @Override
            public void onResponse(Call<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> call, Response<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> response) {
                // Only a 200 with a body and a non-empty category list reaches typeList. Any other
                // response is dropped with no toast; the toast is shown only on transport failure.
                if (response.code() == 200 && response.body() != null && response.body().getGeneral_classify() != null && !response.body().getGeneral_classify().isEmpty()) {
                    typeList(response.body().getGeneral_classify());
                }
            }

            @Override
            public void onFailure(Call<HaoDanKuObjectBean<List<HDKGeneralClassifyBean>>> call, Throwable t) {
                // getString needs the fragment to be attached. A failure that arrives after the
                // fragment has left its activity returns without a toast.
                if (getActivity() == null) {
                    return;
                }
                ToastUtils.showCenterText(getString(com.dalmenex.R.string.wlycqshcs));
            }
        });
    }

    /**
     * Needs a non-empty list, or get(0) throws; getTypeList only calls it after checking this. The
     * list is appended, not replaced, and the first entry becomes the default selection for both
     * panes.
     */
    public void typeList(List<HDKGeneralClassifyBean> data) {
        listLeft.addAll(data);

        listLeft.get(0).setFlag(true);
        classAdapter.notifyDataSetChanged();

        rightAdapter.setList(listLeft.get(0).getData());
        rightAdapter.setCid(listLeft.get(0).getCid() + "");
        rightAdapter.notifyDataSetChanged();
    }

    /**
     * Binds the header and both lists from the inflated root, then wires the three header buttons.
     */
    private void initViews(View view) {
        ivSYS = (ImageView) view.findViewById(R.id.ivSYS);
        tvSearch = (TextView) view.findViewById(R.id.tvSearch);
        ivMsg = (ImageView) view.findViewById(R.id.ivMsg);
        llBar = (LinearLayout) view.findViewById(R.id.llBar);
        classify_left = (RecyclerView) view.findViewById(R.id.classify_left);
        banner = (BGABanner) view.findViewById(R.id.banner);
        classify_right = (RecyclerView) view.findViewById(R.id.classify_right);

        tvSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(SearchActivity.class);
            }
        });

        ivMsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intent2Activity(FragmentActivity.class, FragmentActivity.FRAGMENT_SERVICE);
            }
        });

        // The scan button goes through the permission check first instead of opening the scanner
        // directly.
        ivSYS.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showRequestPermissionAlertWindow();
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (Build.VERSION.SDK_INT >= 23 && !hidden) {
            Utils.setStatusBar(getActivity(), false, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.e("sortfragmetn onresume");
    }

    public void showRequestPermissionAlertWindow() {
        // The camera permission and both storage permissions are checked together as one array.
        String[] permissionsCamera = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // When the check returns true, the scanner opens at once. Otherwise the same array and
        // this fragment, which overrides the permissionGranted and permissionDenied methods of
        // a_2, are passed to the c_2 chain.
        boolean permissionCompose = b.a((Context) getActivity(), permissionsCamera);
        if (permissionCompose) {
            toCamera();
        } else {
            c_2.a(getActivity())
                .a(permissionsCamera)
                .a(this)
                .a();
        }
    }

    @Override
    public void permissionGranted() {
        toCamera();
    }

    @Override
    public void permissionDenied() {
        // On denial, a dialog is shown whose positive button opens the app's settings page, rather
        // than asking again.
        openSettingActivity(getActivity(), "是否允许获取手机信息Imei，点击“设置”-“权限管理”打开所需权限");
    }

    /**
     * 打开设置界面
     *
     * @param activity 活动
     * @param message  内容
     */
    private void openSettingActivity(final Activity activity, String message) {
        // The click listener is only attached to the positive button, so the settings page opens
        // only on that choice.
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                // A package: URI built from the activity's own package name makes the settings
                // action open this app's details page.
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }

    private void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        // The negative button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();

    }

    public void toCamera() {
        Intent intent = new Intent(getContext(), CaptureActivity.class);
        ZxingConfig config = new ZxingConfig();
        config.c(true);
        config.d(true);
        config.b(true);
        config.c(R.color.base_ffe9ea);
        config.a(R.color.base_ffe9ea);
        config.b(R.color.base_dddddd);
        config.a(false);
        // The config travels under the "zxingConfig" extra. Request code 2 is the value
        // onActivityResult matches to pick up the scan.
        intent.putExtra("zxingConfig", config);
        startActivityForResult(intent, 2);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2 is handled here. A cancelled scan or a null result intent is ignored
        // without any message.
        if (2 == requestCode) {
            if (Activity.RESULT_OK == resultCode && null != data) {
                String result = data.getStringExtra("codedContent");
                // A scan that returns empty or null text shows a toast instead of opening a
                // search.
                if (TextUtils.isEmpty(result)) {
                    ToastUtils.showCenterText("扫描的内容为空");
                } else {
                    Intent i = new Intent(getContext(), SearchActivity.class);
                    // The scanned text is sent to SearchActivity as the title, with type 1.
                    i.putExtra("type", 1);
                    i.putExtra("title", result);
                    startActivity(i);
                }
            }
        }
    }
}

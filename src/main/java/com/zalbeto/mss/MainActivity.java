/*
 * Hosts the home screen. BaseActivity.onCreate calls onInitView, which loads config through
 * ConfigPresenter, queries for a hot patch at most five times a day, warns when offline and adds
 * IndexFragment to the main container. One second later it shows the privacy dialog if no privacy
 * choice is stored, and it checks for a newer version either way. Download progress arrives as
 * LoadingEvent posts through the EventBus registration inherited from BaseActivity and drives a
 * ProgressDialog. A second back press within two seconds closes the activity.
 */
package com.zalbeto.mss;

import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.Toast;

import com.flyco.dialog.widget.NormalDialog;
import com.pelrania.myutils.AppVersion;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.pelrania.myutils.TimeUtil;
import com.dalmenex.base.MainApplication;
import com.dalmenex.http.HttpClient;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.TopicBean;
import com.dalmenex.mvp.bean.UpdateBean;
import com.dalmenex.mvp.contract.AccountContract;
import com.dalmenex.mvp.presenter.ConfigPresenter;
import com.dalmenex.network.Constants;
import com.dalmenex.network.NetworkUtil;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.privacy.PrivacyDialog;
import com.maosso.applibs.R;
import com.veldaria.biji.service.ApiService;
import com.veldaria.biji.service.service.UpdateHelper;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.event.LoadingEvent;
import com.zalbeto.mss.ui.activity.WebActivity;
import com.zalbeto.mss.ui.fragment.IndexFragment;
import com.zalbeto.mss.util.dialog.ProgressDialog;
import com.zalbeto.mss.util.util.SignMD5Util;
import com.taobao.sophix.SophixManager;

import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity implements AccountContract.AccountView {

    private IndexFragment indexFragment;

    private ProgressDialog pd;
    /**
     * versionHttp resets this to 0, and onResume rechecks the version only while it is 1.
     */
    public int showdialog;//是否显示更新内容标志
    private ConfigPresenter baseInfoPresenter;

    private UpdateBean updateBean;
    /**
     * Together with currentBackTime, this measures the gap between back presses in
     * dispatchKeyEvent.
     */
    private long lastBackTime = 0;//按返回键时刻
    private long currentBackTime = 0;//再次按返回键时刻

    /**
     * Number of patch queries already made today, kept in the preference "is_sophix_num".
     */
    int num;



    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        initViews();
    }

    private void initViews() {
        baseInfoPresenter = new ConfigPresenter(this,this);
        baseInfoPresenter.loadConfig();
        TreeMap<String,String> map=new TreeMap<>();
        map.put("appKey","");
        map.put("version","");
        // The two map values and the key passed here are empty, so this only logs the signature
        // the helper produces for that input.
        Logger.e("signStr : " + SignMD5Util.getSignStr(map,""));


        // Daily limit: the count goes up when the stored day is today and resets to 0 on a new
        // day. For example, on a new day the first launch gives 0 and queries, the fifth gives 4
        // and queries, and the sixth gives 5 and skips.
        num=PreferenceStore.getInstance().getInteger("is_sophix_num");
        //与上次记录的时间相同时累加调用次数
        if(TimeUtil.getToday()==PreferenceStore.getInstance().getLong("is_sophix")){
            num=num+1;
        }else {
            num=0;
        }
        // The count keeps rising past 5 on the same day, but only values 0 to 4 trigger a query.
        if(num<5){
            SophixManager.getInstance().queryAndLoadNewPatch();
        }
        //存储热更新调用时间和调用次数
        PreferenceStore.getInstance().put("is_sophix", TimeUtil.getToday());
        PreferenceStore.getInstance().put("is_sophix_num", num);
        Logger.e("热更新调用次数："+num);
        // The offline dialog only informs; setup continues, and the version request below can
        // still fail.
        if (!NetworkUtil.isNetworkAvailable(this)){
            new NormalDialog(this)
                    .content("网络已断开，请检查网络连接").btnNum(1)
                    .btnText("")
                    .show();
        }


        /**
         * 未同意隐私政策时弹出隐私弹窗，然后检查版本更新
         */


        TaskScheduler.getInstance().runDelayed(1000, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // An empty "app_yszc" value means no privacy choice is stored, so the dialog is
                // shown.
                if (TextUtils.isEmpty(PreferenceStore.getInstance().getString("app_yszc", ""))){
                    PrivacyDialog privacyDialog = new PrivacyDialog(MainActivity.this);
                    privacyDialog.show();
                    privacyDialog.setListener(new PrivacyDialog.PrivacyDialogListener() {
                        @Override
                        public void toYh() {
                            // These two links share one title but open different URLs from
                            // Constants.
                            intent2Activity(WebActivity.class, new TopicBean("喵时尚隐私政策", Constants.protocolUrl));
                        }

                        @Override
                        public void toYs() {
                            intent2Activity(WebActivity.class, new TopicBean("喵时尚隐私政策", Constants.indexUrl));
                        }

                        @Override
                        public void toNo() {
                            // Declining closes this activity.
                            finish();
                        }

                        @Override
                        public void toYes() {

                        }
                    });
                }
                // Runs whether or not the dialog was shown, without waiting for the user's choice.
                versionHttp();
            }
        });



        // The fragment is created once per instance and added to R.id.main_container.
        if (indexFragment == null) {
            indexFragment = new IndexFragment();
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.main_container,indexFragment);
        fragmentTransaction.commit();

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only ACTION_DOWN is handled, so one press counts once. For example, a press at 10000 ms
        // with lastBackTime 0 shows the toast and stores 10000. A press at 11500 (gap 1500)
        // finishes, but one at 13000 (gap 3000) only shows the toast again.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            currentBackTime = System.currentTimeMillis();
            if (currentBackTime - lastBackTime > 2 * 1000) {
                Toast.makeText(this, "再按一次返回键退出", Toast.LENGTH_SHORT).show();
                lastBackTime = currentBackTime;
            } else {
                finish();
            }
            // Consuming the down event keeps the default back handling from finishing the activity
            // on the first press.
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int error) {

    }

    @Override
    public void showMessage(String msg) {

    }

    /**
     * 获取最新版本号
     */
    public void versionHttp() {
        // Skipped unless the release flag is set, which MyApplication.onCreate does.
        if (!MainApplication.isAppRelease) return;
        showdialog = 0;
        ApiService.create(HttpClient.getInstance()).checkVersion()
                .enqueue(new Callback<BaseObject<UpdateBean>>() {
            @Override
            public void onResponse(Call<BaseObject<UpdateBean>> call, Response<BaseObject<UpdateBean>> response) {
                // Non-200 codes and empty bodies are ignored silently, as are network failures
                // below.
                if (response.code() == 200 && response.body() != null) {
                    updateBean = response.body().getData();
                    // The local version code is parsed as an int, so a non-numeric value throws
                    // NumberFormatException. An update starts only when the server's version is
                    // strictly greater.
                    if (Integer.parseInt(AppVersion.getVersionCode(MainActivity.this)) < updateBean.getVersion()) {
                        new UpdateHelper(MainActivity.this).startUpdate(updateBean);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseObject<UpdateBean>> call, Throwable t) {
            }
        });
    }
    @Override
    public void onResume() {
        super.onResume();
        // Because versionHttp sets the flag back to 0, a value of 1 causes one recheck on return
        // to this screen.
        if (showdialog == 1) {
            versionHttp();
        }
    }

    /**
     * The event's state selects the action: 0 opens the dialog, 1 updates progress, 2 marks
     * success and 3 cancels. Any other state is ignored.
     */
    @Subscribe
    public void onLoadingEvent(LoadingEvent event) {
        if (event.getState() == 0) {
            //显示弹框
            initProgress();
        } else if (event.getState() == 1) {
            //更新进度
            upDateProgress(event.getProgress());
        } else if (event.getState() == 2) {
            //下载成功
            successProgress();
        } else if (event.getState() == 3) {
            //取消进度
            cancelProgress();
        }
    }

    private void initProgress() {
        // A new dialog is built each time state 0 arrives, and pd keeps only the latest one.
        pd = new ProgressDialog(this);
        pd.show();
    }

    private void upDateProgress(int progress) {
        // This null guard drops progress, success and cancel events that arrive before any state-0
        // event.
        if (pd != null) {
            pd.upProgress(progress);
        }
    }

    private void successProgress() {
        if (pd != null) {
            pd.setTvTitle("");
            pd.dismiss();
        }
    }

    private void cancelProgress() {
        if (pd != null) {
            pd.dismiss();
        }
    }

}

/*
 * Base for the app's screens. onCreate fixes portrait orientation, inflates the subclass layout,
 * styles the status bar on Android 6.0 and later, calls onInitView, registers with EventBus and
 * creates a shared loading dialog. Subclasses that use the common title bar must call initView
 * before using the title and button setters. All navigation helpers share one timestamp, so a
 * launch within two seconds of the last one is dropped. StatusCode events on the bus show, hide or
 * close the loading dialog, and Umeng analytics sessions follow onResume and onPause.
 */
package com.zalbeto.mss.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.arch.lifecycle.Lifecycle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrania.myutils.DialogUtil;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ScreenUtil;
import com.dalmenex.base.CoreActivity;
import com.dalmenex.model.StatusCode;
import com.dalmenex.model.ValueHolder;
import com.dalmenex.base.MainApplication;
import com.dalmenex.network.PreferenceStore;
import com.maosso.applibs.R;
import com.zalbeto.mss.MainActivity;
import com.zalbeto.mss.event.DialogEvent;
import com.zalbeto.mss.ui.activity.InvitationCodeActivity;
import com.zalbeto.mss.ui.activity.LoginActivity;
import com.zalbeto.mss.ui.activity.MyEarningsActivity;
import com.zalbeto.mss.ui.activity.RegisterActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsJD2Activity;
import com.zalbeto.mss.ui.activity.ShopDetailsJDActivity;
import com.zalbeto.mss.ui.activity.ShopDetailsPDD2Activity;
import com.zalbeto.mss.ui.activity.ShopDetailsPDDActivity;
import com.zalbeto.mss.ui.activity.TikTokActivity;
import com.umeng.analytics.MobclickAgent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public abstract class BaseActivity extends CoreActivity {
    protected ImageView ivBack,ivBtn;
    private TextView tvTitle;
    protected TextView tvBtn;
    /**
     * Paging defaults of page index 0 and 20 items per page, available to subclasses.
     */
    protected int PAGE = 0;
    protected int SIZE = 20;
    protected long refreshTime = 200;
    protected long loadTime = 500;

    protected Gson gson;

    /**
     * Stays null until the last step of onCreate, after onInitView has already run.
     */
    protected Dialog progressDialog;

    /**
     * Called from onCreate before any view lookup, so subclasses must return a valid layout id.
     */
    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    /**
     * Order matters here. The layout is set before the status bar styling and before onInitView,
     * so subclasses can find their views. Registration and the loading dialog come after
     * onInitView, so showLoadingView does nothing there, and this activity cannot yet receive bus
     * events.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(getLayoutResource());
        gson = new Gson();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The listed screens draw under a transparent status bar with dark icons, and all
            // other screens use ScreenUtil.initStatusBar. Below API 23 neither branch runs.
            if (this instanceof MainActivity || this instanceof LoginActivity || this instanceof RegisterActivity
                    || this instanceof InvitationCodeActivity || this instanceof ShopDetailsActivity || this instanceof ShopDetailsJDActivity
                    || this instanceof ShopDetailsJD2Activity || this instanceof ShopDetailsPDDActivity || this instanceof ShopDetailsPDD2Activity
                    || this instanceof TikTokActivity || this instanceof MyEarningsActivity) {
                setNavigationBarStatusBarTranslucent(this);
                ScreenUtil.addSystemUiFlags(BaseActivity.this, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            } else {
                ScreenUtil.initStatusBar(this);
            }
        }


        onInitView();
        // EventBus throws if an already registered subscriber registers again, so the check keeps
        // a repeat call harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        progressDialog = DialogUtil.createLoadingDialog(this, "", true,0);
    }

    /**
     * Requires the layout to contain tvTitle, tvBtn, ivBack and ivBtn. ivBack is used at once, and
     * setTvTitle or setTvBtn called before this method hits null fields.
     */
    public void initView(){
        tvTitle = findViewById(R.id.tvTitle);
        tvBtn = findViewById(R.id.tvBtn);
        ivBack = findViewById(R.id.ivBack);
        ivBtn = findViewById(R.id.ivBtn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the screen and hides the keyboard through the tapped view's window token.
                finish();
                hideSoftInput(view);
            }
        });
    }

    protected void setTvTitle(CharSequence string){
        tvTitle.setText(string);
    }
    protected void setTvTitle(int res){
        tvTitle.setText(res);
    }
    protected void setTvTitleColor(int res){
        tvTitle.setTextColor(ContextCompat.getColor(this, res));
    }
    protected void setTvBtn(String string){
        tvBtn.setText(string);
    }
    /**
     * 点击时间控制
     */
    private long currentTime = -1;
    /**
     * Every navigation helper shares currentTime, where -1 means nothing has launched yet. For
     * example, a launch at 5000 ms stores 5000. A call at 6500 is dropped because 7000 >= 6500,
     * and so is one at exactly 7000, while one at 7001 goes through.
     */
    protected void intent2Activity(Class<? extends Activity> activity){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        startActivity(intent);
    }
    public void intent2Activity(Class activity, String title){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("title",title);
        startActivity(intent);
    }
    public void intent2Activity(Class activity, String title, int index){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        startActivity(intent);
    }
    /**
     * The bean must implement Serializable, or the cast throws ClassCastException.
     */
    public void intent2Activity(Class activity, Object bean){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("bean", (Serializable)bean);
        startActivity(intent);
    }
    public void intent2Activity(Class activity, int type){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * These variants apply the same debounce but use startActivityForResult, so the result comes
     * back to onActivityResult with the given requestCode.
     */
    protected void intent2ActivityReturn(Class<? extends Activity> activity, int requestCode){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        startActivityForResult(intent,requestCode);
    }
    protected void intent2ActivityReturn(Class<? extends Activity> activity,Object bean, int requestCode){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("bean", (Serializable)bean);
        startActivityForResult(intent,requestCode);
    }
    protected void intent2ActivityReturn(Class<? extends Activity> activity,String title, int requestCode){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("title", title);
        startActivityForResult(intent,requestCode);
    }
    public void intent2ActivityReturn(Class activity, String title, int index, int requestCode){
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()){
            return;
        }
        currentTime = System.currentTimeMillis();

        Intent intent = new Intent(this,activity);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        startActivityForResult(intent,requestCode);
    }

    public void hideSoftInput(final View ev){
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view only supplies the window token, so any attached view in this window works.
        imm.hideSoftInputFromWindow(ev.getWindowToken() , 0) ;   //隐藏键盘
    }
    /**
     * Toggling flips the keyboard's state: it shows the keyboard when hidden and hides it when
     * shown.
     */
    public void softInputMethod(){
        InputMethodManager mInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // 得到InputMethodManager的实例
        mInputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);

    }
    /**
     * Lets content draw under the status bar while stable insets keep its layout fixed, then
     * clears the bar's colour. Screens using this can call notch to pad their bar back down.
     */
    protected void setNavigationBarStatusBarTranslucent(Activity activity) {
        if (Build.VERSION.SDK_INT >= 21) {
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            activity.getWindow().getDecorView().setSystemUiVisibility(option);
            activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }
    /**
     * Logs the stored "liuhaiping" flag, then pads llBar by the status bar height on API 23 and
     * later. The layout must contain llBar.
     */
    protected void notch(){
        Logger.e(PreferenceStore.getInstance().getBoolean("liuhaiping") + "");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            findViewById(R.id.llBar).setPadding(0,ScreenUtil.getStatusBarHeight((Context) this),0,0);
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing here keeps the dialog from outliving its window once the activity is
        // destroyed.
        if (progressDialog != null){
            progressDialog.dismiss();
        }
        // Unregistering mirrors the registration in onCreate so a destroyed activity stops
        // receiving events.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showLoadingView(){
        if (progressDialog!=null){
            progressDialog.show();
        }
    }

    public void hideLoadingView(){
        if (progressDialog!=null){
            // hide keeps the dialog so showLoadingView can reuse it, whereas dismiss is kept for
            // closing the screen.
            progressDialog.hide();
        }
    }
    public void hideLoadingViewFinish(){
        if (progressDialog!=null){
            // The listener makes dismissal also finish the activity, and it stays attached to the
            // shared dialog afterwards.
            progressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialogInterface) {
                    finish();
                }
            });
            progressDialog.dismiss();
        }
    }
    @Subscribe
    public void onLoadEvent(StatusCode event) {
        // CODE_FIRST shows the dialog. CODE_SECOND, or any other code received while not resumed,
        // only hides it. Any other code on the resumed screen dismisses the dialog and finishes
        // the activity.
        if (event.getValue()==StatusCode.CODE_FIRST){
            showLoadingView();
        }else if (event.getValue()==StatusCode.CODE_SECOND || !getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED)){
            // Every open screen hears the event; only the one in front finishes on completion.
            hideLoadingView();
        }else {
            hideLoadingViewFinish();
        }
    }

    @Subscribe
    public void onTokenEvent(ValueHolder event) {
        // A 401 value sets MainApplication.token_401 back to false.
        if (event.getValue() == 401){
            MainApplication.token_401 = false;
        }
    }

    @Subscribe
    public void onDialogEvent(DialogEvent event) {



    }

}

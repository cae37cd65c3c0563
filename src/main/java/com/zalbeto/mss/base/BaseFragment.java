package com.zalbeto.mss.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrania.myutils.ScreenUtil;
import com.dalmenex.base.BaseFragment2;
import com.maosso.applibs.R;
import com.zalbeto.mss.event.DialogEvent;

import java.io.Serializable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Base of the app's fragments, the counterpart of BaseActivity: the subclass names its layout in
 * getLayoutResource and sets up its views in onInitView, where mRootView already holds the
 * inflated layout. The view is inflated once and kept, so a fragment that a pager detaches and
 * attaches again keeps its views and state. The fragment is registered with EventBus from its
 * view's creation until it is destroyed.
 */
public abstract class BaseFragment extends BaseFragment2 {
    protected View mRootView;
    protected Activity activity;
    protected ImageView ivBack, ivBtn;
    private TextView tvTitle;
    protected TextView tvBtn;
    protected int PAGE = 0;
    protected int SIZE = 20;
    protected long refreshTime = 200;
    protected long loadTime = 500;

    protected Gson gson;

    protected abstract int getLayoutResource();

    protected abstract void onInitView();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (Activity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutResource(), container, false);
            gson = new Gson();
            onInitView();
        }
        // A kept view is still attached to the container it was last shown in.
        ViewGroup parent = (ViewGroup) mRootView.getParent();
        if (parent != null) {
            parent.removeView(mRootView);
        }
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return mRootView;
    }

    /**
     * Binds the title bar of the layout (tvTitle, tvBtn, ivBack, ivBtn); ivBack closes the
     * activity that holds the fragment.
     */
    public void initView() {
        tvTitle = mRootView.findViewById(R.id.tvTitle);
        tvBtn = mRootView.findViewById(R.id.tvBtn);
        ivBack = mRootView.findViewById(R.id.ivBack);
        ivBtn = mRootView.findViewById(R.id.ivBtn);
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.finish();
            }
        });
    }

    protected void setTvTitle(CharSequence string) {
        tvTitle.setText(string);
    }

    /**
     * Pads the title bar (llBar) by the status bar height from API 23 on, for layouts drawn under
     * the status bar.
     */
    protected void notch() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mRootView.findViewById(R.id.llBar).setPadding(0, ScreenUtil.getStatusBarHeight(getContext()), 0, 0);
        }
    }

    /**
     * 点击时间控制: a second start within two seconds of the last one is dropped.
     */
    private long currentTime = -1;

    private boolean isRepeatedClick() {
        if (currentTime > 0 && (currentTime + 2000) >= System.currentTimeMillis()) {
            return true;
        }
        currentTime = System.currentTimeMillis();
        return false;
    }

    protected void intent2Activity(Class<? extends Activity> activity) {
        if (isRepeatedClick()) {
            return;
        }
        startActivity(new Intent(getContext(), activity));
    }

    public void intent2Activity(Class activity, String title, int index) {
        if (isRepeatedClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra("title", title);
        intent.putExtra("index", index);
        startActivity(intent);
    }

    public void intent2Activity(Class activity, Object bean) {
        if (isRepeatedClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra("bean", (Serializable) bean);
        startActivity(intent);
    }

    public void intent2Activity(Class activity, int type) {
        if (isRepeatedClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    protected void intent2ActivityReturn(Class<? extends Activity> activity, int requestCode) {
        if (isRepeatedClick()) {
            return;
        }
        startActivityForResult(new Intent(getContext(), activity), requestCode);
    }

    protected void intent2ActivityReturn(Class<? extends Activity> activity, Object bean, int requestCode) {
        if (isRepeatedClick()) {
            return;
        }
        Intent intent = new Intent(getContext(), activity);
        intent.putExtra("bean", (Serializable) bean);
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Like BaseActivity, every fragment receives DialogEvent; it also gives each fragment a
     * subscriber method, which EventBus requires of every registered object.
     */
    @Subscribe
    public void onDialogEvent(DialogEvent event) {

    }
}

/*
 * Shows an about page: it sets a fixed title, the launcher icon and a version line, and opens
 * WebActivity with a titled TopicBean for each of three license rows. onInitView calls initViews
 * first, so the view fields are bound before they are used, and onClick picks the page by the
 * clicked view's id.
 */
package com.zalbeto.mss.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelrania.myutils.AppVersion;
import com.dalmenex.network.Constants;
import com.dalmenex.mvp.bean.TopicBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.ui.activity.WebActivity;

public class AboutUsFragment extends BaseFragment implements View.OnClickListener {

	private RelativeLayout rlLogo;
	private LinearLayout llVersion;
	private LinearLayout viewLicense;
	private LinearLayout viewLicense2;
	private ImageView imgLogo;
	private TextView tvAppName;
	private TextView textVersion;

	@Override
	protected int getLayoutResource() {
		return R.layout.fragment_about_us;
	}

	@Override
	protected void onInitView() {
		initViews(mRootView);

		setTvTitle("关于我们");
		imgLogo.setBackgroundResource(R.mipmap.ic_launcher);
		String versionName = AppVersion.getVersionName(getContext());
		// The version code is appended straight after the name with no separator, so name "1.2"
		// and code 5 give "1.25".
		textVersion.setText(versionName + AppVersion.getVersionCode(getContext()));
	}

	private void initViews(View view) {
		initView();
		imgLogo = view.findViewById(R.id.imgLogo);
		rlLogo = view.findViewById(R.id.rlLogo);
		tvAppName = view.findViewById(R.id.tvAppName);
		textVersion = view.findViewById(R.id.textVersion);
		llVersion = view.findViewById(R.id.llVersion);
		viewLicense = view.findViewById(R.id.viewLicense);
		viewLicense2 = view.findViewById(R.id.viewLicense2);
		viewLicense.setOnClickListener(this);
		viewLicense2.setOnClickListener(this);
		// This row is not kept in a field; it is matched only by id in onClick.
		view.findViewById(R.id.viewLicense3).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Each known id maps to one title and one Constants URL; any other id does nothing.
		int id = v.getId();
		if (id == R.id.viewLicense) {
			intent2Activity(WebActivity.class, new TopicBean("喵时尚用户协议", Constants.protocolUrl));
		} else if (id == R.id.viewLicense2) {
			intent2Activity(WebActivity.class, new TopicBean("喵时尚隐私政策", Constants.indexUrl));
		} else if (id == R.id.viewLicense3) {
			intent2Activity(WebActivity.class, new TopicBean("喵时尚介绍", Constants.articleUrl2));
		}
	}
}

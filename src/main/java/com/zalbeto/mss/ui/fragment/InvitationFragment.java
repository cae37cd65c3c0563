/*
 * Shows invitation posters in a paged carousel and lets the user copy or share an invite for the
 * poster on screen. onInitView asks PosterPresenter for posters, and onPosterList fills imgs
 * before setBanner builds the pager. The fields content, downPath, code and currentItemLayout are
 * set from the first poster and then updated on each page change; the copy text and the share
 * callbacks read them. Both buttons set type and then go through the storage-permission step
 * before onShare opens the share board. onActivityResult forwards results to UMShareAPI.
 */
package com.zalbeto.mss.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.TaskScheduler;
import com.pelrania.myutils.ViewBitmapUtils;
import com.dalmenex.mvp.bean.PosterBean;
import com.dalmenex.mvp.contract.PosterContract;
import com.dalmenex.mvp.presenter.PosterPresenter;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.network.UserSession;
import com.joker.pager.d.e;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseFragment;
import com.zalbeto.mss.util.PelraniaUtils;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

//邀请
public class InvitationFragment extends BaseFragment implements View.OnClickListener, PosterContract.PosterView {
    private PosterPresenter presenter;
    private ViewPager viewPager;
    /**
     * Backing list for the pager adapter; it is replaced in place by onPosterList so the adapter
     * keeps the same list object.
     */
    private List<PosterBean> imgs = new ArrayList<>();
    private String content;
    private String downPath;
    /**
     * Starts as the logged-in user's invite code when one exists, and is then replaced by the
     * invite code of the first or the selected poster.
     */
    private String code;
    private TextView tvLeft;
    private TextView tvRight;
    /**
     * Root view of the page on screen, captured to be rendered to a bitmap for image sharing; it
     * stays null until the delayed task or a page change sets it.
     */
    private RelativeLayout currentItemLayout;

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_invitation;
    }

    @Override
    protected void onInitView() {
        presenter = new PosterPresenter(getContext(), this);
        initViews(mRootView);
        setTvTitle("邀请");
        // The invite code is read only when a user exists and their code is non-empty; otherwise
        // code stays null until posters arrive.
        if (UserSession.getInstance().getUser() != null && !TextUtils.isEmpty(UserSession.getInstance().getUser().getInvitecode())) {
            code = UserSession.getInstance().getUser().getInvitecode();
        }
        presenter.loadPosters();
    }

    private void initViews(View mRootView) {
        initView();
        viewPager = mRootView.findViewById(R.id.viewPager);
        tvLeft = mRootView.findViewById(R.id.tvLeft);
        tvRight = mRootView.findViewById(R.id.tvRight);
        tvLeft.setOnClickListener(this);
        tvRight.setOnClickListener(this);
    }

    public void setBanner() {
        viewPager.setAdapter(new BannerPagerHolder());
        // A negative margin of 120 dp makes neighbouring pages overlap the current one, so parts
        // of the adjacent posters show at the sides.
        viewPager.setPageMargin(-DimenUtils.dp2px(getContext(), 120.0F));
        viewPager.setPageTransformer(true, new ScrollOffsetTransformer());
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Keeps the copy and share fields in step with the poster on screen; the page view
                // is the child at the same index as the selected position.
                content = imgs.get(position).getDescription();
                downPath = imgs.get(position).getShort_link();
                code = imgs.get(position).getInvite_code();
                currentItemLayout = (RelativeLayout) viewPager.getChildAt(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Setting the limit to the poster count keeps every page instantiated rather than
        // destroying pages that move off screen.
        viewPager.setOffscreenPageLimit(imgs.size());
        // onPageSelected does not fire for the initial page, so the first page's view is picked up
        // here after a one-second delay instead.
        TaskScheduler.getInstance().runDelayed(1000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                currentItemLayout = (RelativeLayout) viewPager.getChildAt(0);
            }
        });
    }

    /**
     * Adds no behaviour of its own; transformPage only calls the superclass.
     */
    public class ScrollOffsetTransformer extends e {

        @Override
        public void transformPage(View view, float position) {
            super.transformPage(view, position);
        }
    }


    private class BannerPagerHolder extends PagerAdapter {

        /**
         * These fields are overwritten on every instantiateItem call, so they refer only to the
         * most recently built page.
         */
        private ImageView mImage;
        private ImageView ivDownCode;
        private TextView tvCode;
        private Bitmap qrCode;

        @Override
        public int getCount() {
            return imgs.size();
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_invitation, null);
            mImage = (ImageView) view.findViewById(R.id.ivBg);
            ivDownCode = view.findViewById(R.id.ivDownCode);
            tvCode = view.findViewById(R.id.tvCode);
            // The QR code encodes the poster's short link at 240 px. The invite-code label uses
            // the fragment's code field as it is when the page is built, not the poster's own
            // getInvite_code.
            qrCode = QrCodeUtils.createQrCode(imgs.get(position).getShort_link(), 240);
            Glide.with(getContext()).load(imgs.get(position).getImg_url()).into(mImage);
            tvCode.setText("邀请码：" + code);
            ivDownCode.setImageBitmap(qrCode);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object score) {
            // The object handed back is the page view itself, as instantiateItem returns the
            // inflated view, so it can be removed directly.
            container.removeView((View) score);
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            // Identity comparison works because each page's key object is its own view.
            return view == o;
        }
    }

    // 复制0，分享1
    int type;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tvLeft) {
            // The clipboard text is the description, a dashed line, the download link, another
            // dashed line and the invite code, each on its own line, taken from the poster
            // currently selected.
            String text = content + "\n" + "-------------" + "\n" + "下载链接：" + downPath + "\n" + "-------------" + "\n" + "注册填写邀请口令：" + code;
            PelraniaUtils.copy(getContext(), text);
            ToastUtils.showCenterText("复制成功");
            // type is read when a share-board item is clicked: 0 shares text from
            // PelraniaUtils.getCopy, 1 shares an image of the current page.
            type = 0;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvRight) {
            type = 1;
            showRequestPermissionAlertWindow();
        }
    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }

    @Override
    public void showMessage(String msg) {

    }

    @Override
    public void onPosterList(List<PosterBean> list) {
        // A null or empty result leaves the pager untouched and no banner is built.
        if (list != null && list.size() > 0) {
            imgs.clear();
            imgs.addAll(list);
            // The fields start from the first poster, because the pager opens on page 0 and no
            // page-selected callback arrives for it.
            content = imgs.get(0).getDescription();
            downPath = imgs.get(0).getShort_link();
            code = imgs.get(0).getInvite_code();
            setBanner();
        }
    }

    public void onShare(SHARE_MEDIA... platforms) {
        // The share board shows only the given platforms. Picking one builds a second ShareAction
        // for that platform, and its content depends on type as set by the button that opened the
        // board.
        ShareAction shareAction = new ShareAction(getActivity()).setDisplayList(platforms).setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                if (type == 0) {
                    new ShareAction(getActivity()).withText(PelraniaUtils.getCopy(getContext())).setPlatform(share_media).setCallback(shareListener).share();
                } else if (1 == type) {
                    // Image sharing is skipped silently while no page view has been captured, for
                    // example within the first second after the banner is built.
                    if (currentItemLayout == null) return;
                    // Renders the llShareImg area of the page on screen, meaning the poster with
                    // its QR code and code label, into a bitmap that serves as both the image and
                    // its thumbnail.
                    Bitmap bitmap = ViewBitmapUtils.toBitmap((RelativeLayout) currentItemLayout.findViewById(R.id.llShareImg));
                    UMImage image = new UMImage(getContext(), bitmap);
                    image.setThumb(image);
                    new ShareAction(getActivity()).withMedias(image).setPlatform(share_media).setCallback(shareListener).share();
                }

            }
        });

        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    /**
     * Logs each stage of a share and does nothing else.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("shareListener", "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("shareListener", "onResult");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("shareListener", "onError + " + t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("shareListener", "onCancel");
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes activity results to the share SDK so platforms that report back through an
        // activity result can finish their share callbacks.
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, data);
    }

    public void showRequestPermissionAlertWindow() {
        // Every branch opens the board with the same four platforms: WEIXIN, WEIXIN_CIRCLE, QQ and
        // QZONE. On API 23 and above this happens straight away when b.a returns true for the two
        // storage permissions; otherwise it waits for the granted callback, and a denial offers
        // the settings dialog instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Marshmallow+(android 6.0及以上)
            if (b.a(getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else {
                c_2.a(getContext())
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }
                            @Override
                            public void permissionDenied() {
                                openSettingActivity(getActivity(), "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).a();
            }
        } else {
            // (Android 6.0以下)
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
    }

    /**
     * The dialog's positive button opens the system details page for this app's own package, where
     * permissions can be changed by hand.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    private static void showMessageOKCancel(final Activity context, String message, DialogInterface.OnClickListener listener) {
        // The negative button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(context).setMessage(message).setPositiveButton("设置", listener).setNegativeButton("关闭", null).create().show();
    }
}

/*
 * Fills a product share screen from two serialized Intent extras: a goods bean supplies the price,
 * title, coupon and image views, and a share bean supplies the copyable share text and a token
 * code. After the views are filled, getEQ requests a link for that code and draws it as a QR
 * image. One second later it runs the permission step with fileType 1, so onShare captures the
 * ScrollView to a PNG without opening a share board. Later taps on the text or image button set
 * type to 0 or 1 and pass through the same permission step, where onShare opens the share board
 * and its callback shares either the copied text or the captured Bitmap. fileType, type, view and
 * fileName are the state these steps share.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.captain_miao.grantap.b.a_2;
import com.example.captain_miao.grantap.c.b;
import com.example.captain_miao.grantap.c_2;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.ScreenshotUtils;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.network.Constants;
import com.dalmenex.network.PreferenceStore;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.GoodsDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.dalmenex.mvp.bean.ZheTaoKeObjectBean;
import com.maosso.applibs.R;
import com.veldaria.biji.service.HeaderApiClient;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import it.liuting.imagetrans.i;
import it.liuting.imagetrans.b.f;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 分享页
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Buttons for copying the text and for sharing the poster image; both route through onClick
     * into showRequestPermissionAlertWindow.
     */
    private TextView tvShareImg, tvShareText;
    private TextView tvYGZ, tvVerticalTitle, tvQHJ, tvYJ, tvVerticalTicketMoney, tvFzTitle, tvFzQHJ, tvFzYHQ;
    /**
     * sv is what onShare captures as the poster, so everything drawn inside it, including the QR
     * in ivEWM, ends up in the saved image.
     */
    private ScrollView sv;
    /**
     * ivX0 to ivX3 are tick icons toggled in onClick; ivEWM receives the QR bitmap built in getEQ.
     */
    private ImageView ivVerticalType, ivIcon, iv1, iv2, iv3, ivEWM, ivX0, ivX1, ivX2, ivX3;
    private View llOne;
    private LinearLayout llVerticalTicket;

    /**
     * Both beans are read from the launching Intent and either may be null; each block in
     * onInitView is skipped when its bean is missing.
     */
    private GoodsDataBean bean;
    private ShareDataBean shareDataBean;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share;
    }

    /**
     * Views are looked up first so every setter below has a target, then the goods bean fills
     * them, then the share bean block builds the text and starts the QR request.
     */
    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("分享赚");//设置标题
        bean = (GoodsDataBean) getIntent().getSerializableExtra("bean");
        shareDataBean = (ShareDataBean) getIntent().getSerializableExtra("shareBean");
        if (bean != null) {
            // Example: jh_price "9.9" and zk_price "19.9" give tvQHJ "9.9", tvFzQHJ "【券后价】9.9" and
            // tvYJ "原价 ¥19.9" drawn with a strike-through.
            if (PelraniaUtils.isNoEmpty(bean.getJh_price())) {
                tvQHJ.setText(bean.getJh_price().concat(""));
                tvYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG); //中划线效果
                tvFzQHJ.setText("【券后价】" + bean.getJh_price());
                tvYJ.setText("".concat("原价" + " ¥" + bean.getZk_price()));
            } else {
                // Without a discounted price the large price falls back to "0"; the next check may
                // hide it entirely.
                tvQHJ.setText("0");
            }
            // When only the original price is known, the discounted price view is hidden and tvYJ
            // shows the original price without the strike-through, because that flag is set only
            // in the branch above.
            if (PelraniaUtils.isNoEmpty(bean.getZk_price()) && TextUtils.isEmpty(bean.getJh_price())) {
                tvQHJ.setVisibility(View.GONE);
                tvYJ.setText("".concat("原价" + " ¥" + bean.getZk_price()));
            }
            // user_type "1" picks ic_tianmao; any other value, empty or null, picks ic_taobao.
            if (PelraniaUtils.isNoEmpty(bean.getUser_type()) && bean.getUser_type().equals("1")) {
                ivVerticalType.setImageResource(R.drawable.ic_tianmao);
            } else {
                ivVerticalType.setImageResource(R.drawable.ic_taobao);
            }
            if (PelraniaUtils.isNoEmpty(bean.getTitle())) {
                // The span over indices 0 to 2 paints the two leading characters transparent, so
                // they still take up width and push the visible title two characters to the right;
                // tvFzTitle gets the plain title.
                SpannableStringBuilder style = new SpannableStringBuilder("缩啊" + bean.getTitle());

                style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvVerticalTitle.setText(style);
                tvFzTitle.setText(bean.getTitle());
            } else {
                tvVerticalTitle.setText("");
                tvFzTitle.setText("");
            }
            // With no commission the label still shows a zero amount rather than being hidden.
            if (PelraniaUtils.isNoEmpty(bean.getShare_commission())) {
                tvYGZ.setText("预估赚：¥" + bean.getShare_commission());
            } else {
                tvYGZ.setText("预估赚：¥0.0");
            }
            // coupon_amount may be empty or decimal text such as "5.0". An empty value or one of
            // 0 or less hides the coupon row.
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_amount()) && Double.parseDouble(bean.getCoupon_amount()) > 0) {
                llVerticalTicket.setVisibility(View.VISIBLE);
                tvVerticalTicketMoney.setText(bean.getCoupon_amount());
                tvFzYHQ.setText("【优惠券】" + bean.getCoupon_amount());
            } else {
                llVerticalTicket.setVisibility(View.GONE);
            }

            // The first small image fills ivIcon and hides ivX0, and images 1 to 3 fill iv1 to iv3
            // when present. A list of two fills ivIcon and iv1 and leaves iv2 and iv3 untouched.
            // Every load is sized to a square of screen width.
            if (bean.getSmall_images() != null && bean.getSmall_images().size() > 0) {
                Glide.with(this)
                        .load(bean.getSmall_images().get(0))
                        .error(R.drawable.default_error)
                        .placeholder(R.drawable.default_error)
                        .override(DimenUtils.getScreenWidth(this), DimenUtils.getScreenWidth(this))
                        .into(ivIcon);
                ivX0.setVisibility(View.GONE);
                if (bean.getSmall_images().size() > 1) {
                    Glide.with(this)
                            .load(bean.getSmall_images().get(1))
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth(this), DimenUtils.getScreenWidth(this))
                            .into(iv1);
                }
                if (bean.getSmall_images().size() > 2) {
                    Glide.with(this)
                            .load(bean.getSmall_images().get(2))
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth(this), DimenUtils.getScreenWidth(this))
                            .into(iv2);
                }
                if (bean.getSmall_images().size() > 3) {
                    Glide.with(this)
                            .load(bean.getSmall_images().get(3))
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth(this), DimenUtils.getScreenWidth(this))
                            .into(iv3);
                }
            } else {
                // With no small images the single pict_url goes to ivIcon and ivX0 stays visible;
                // a null URL loads nothing.
                if (bean.getPict_url() != null) {
                    Glide.with(this)
                            .load(bean.getPict_url())
                            .error(R.drawable.default_error)
                            .placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth(this), DimenUtils.getScreenWidth(this))
                            .into(ivIcon);
                }
            }
        }


        // Without a share bean, stringBuilder and code stay null, no QR is requested, and tapping
        // the text button does nothing.
        if (shareDataBean != null) {
            stringBuilder = new StringBuilder();
            // Every "￥" is stripped from the token, so "￥abc￥" becomes "abc". This bare code goes
            // into both the share text and the getEQ request.
            code = shareDataBean.getShare_token().replace("￥", "");
            Logger.error("code ", code);
            // The text is the title, a separator, the original and current prices, another
            // separator, then the code inside "(" and ")" after a copy hint, and a fixed closing
            // line.
            stringBuilder.append(shareDataBean.getTitle()).append("\n-------\n").
                    append("原价：").append(shareDataBean.getZk_price()).append("\n").
                    append("现价：").append(shareDataBean.getJh_price()).append("\n-------\n").
                    append("复制-> ,(").append(code).append("),\n").
                    append("去【tao寶】\u8290\u5574");
            // Called last so that code is already set when the request is built.
            getEQ();
        }
    }

    /**
     * Registers this activity as the click listener for the two share buttons, the four tick icons
     * and llOne, all handled in onClick.
     */
    private void initViews() {
        initView();
        tvYGZ = findViewById(R.id.tvYGZ);
        tvVerticalTitle = findViewById(R.id.tvVerticalTitle);
        ivVerticalType = findViewById(R.id.ivVerticalType);
        tvQHJ = findViewById(R.id.tvQHJ);
        tvYJ = findViewById(R.id.tvYJ);
        tvVerticalTicketMoney = findViewById(R.id.tvVerticalTicketMoney);
        llVerticalTicket = findViewById(R.id.llVerticalTicket);
        ivIcon = findViewById(R.id.ivIcon);
        ivEWM = findViewById(R.id.ivEWM);
        iv1 = findViewById(R.id.iv1);
        ivX1 = findViewById(R.id.ivX1);
        iv2 = findViewById(R.id.iv2);
        ivX2 = findViewById(R.id.ivX2);
        iv3 = findViewById(R.id.iv3);
        ivX3 = findViewById(R.id.ivX3);
        tvFzTitle = findViewById(R.id.tvFzTitle);
        tvFzQHJ = findViewById(R.id.tvFzQHJ);
        tvFzYHQ = findViewById(R.id.tvFzYHQ);
        tvShareText = findViewById(R.id.tvShareText);
        tvShareImg = findViewById(R.id.tvShareImg);
        sv = findViewById(R.id.sv);
        ivX0 = findViewById(R.id.ivX0);
        llOne = findViewById(R.id.llOne);

        tvShareText.setOnClickListener(this);
        tvShareImg.setOnClickListener(this);
        ivX0.setOnClickListener(this);
        ivX1.setOnClickListener(this);
        ivX2.setOnClickListener(this);
        ivX3.setOnClickListener(this);
        llOne.setOnClickListener(this);
    }

    /**
     * Share text and bare token code; both are set only in onInitView and only when the share bean
     * is present.
     */
    StringBuilder stringBuilder;
    String code;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The text reaches the clipboard before the permission step, so it is copied even if the
        // board never opens; type 0 makes the board callback share this text.
        if (id == R.id.tvShareText) {
            if (stringBuilder == null) {
                return;
            }
            PelraniaUtils.copy(this, stringBuilder.toString());
            ToastUtils.showCenterText("文案已复制到剪贴板");
            type = 0;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvShareImg) {
            // type 1 makes the board add a save-to-phone button and share the captured Bitmap.
            type = 1;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.ivX0) {
            // Each tick flips its flag and swaps the icon: ic_f_xuanzhong when the flag becomes
            // true, ic_f_xuanzhe when it becomes false.
            if (x0) {
                x0 = false;
                ivX0.setImageResource(R.drawable.ic_f_xuanzhe);
            } else {
                x0 = true;
                ivX0.setImageResource(R.drawable.ic_f_xuanzhong);
            }
        } else if (id == R.id.ivX1) {
            if (x1) {
                x1 = false;
                ivX1.setImageResource(R.drawable.ic_f_xuanzhe);
            } else {
                x1 = true;
                ivX1.setImageResource(R.drawable.ic_f_xuanzhong);
            }
        } else if (id == R.id.ivX2) {
            if (x2) {
                x2 = false;
                ivX2.setImageResource(R.drawable.ic_f_xuanzhe);
            } else {
                x2 = true;
                ivX2.setImageResource(R.drawable.ic_f_xuanzhong);
            }
        } else if (id == R.id.ivX3) {
            if (x3) {
                x3 = false;
                ivX3.setImageResource(R.drawable.ic_f_xuanzhe);
            } else {
                x3 = true;
                ivX3.setImageResource(R.drawable.ic_f_xuanzhong);
            }
        } else if (id == R.id.llOne) {
            // fileName is set only by a capture in onShare, so before the first capture this tap
            // is ignored.
            if (fileName == null) {
                return;
            }
            // A one-element list holding the capture path, at position 0, is passed to i.a, and
            // the f callback returns ivIcon for every position.
            List<String> list = new ArrayList<>();
            list.add(fileName);
            i.a(this)
                    .a(list)
                    .a(0)
                    .a(new f() {
                        @Override
                        public ImageView getImageView(int pos) {
                            return ivIcon;
                        }
                    })
                    .a(new MyImageLoad())
                    .a(new MyProgressBarGet())
                    .a(new MyImageTransAdapter())
                    .a();
        }
    }

    /**
     * x0 starts true and the others false, so the first tap on ivX0 switches it to the
     * ic_f_xuanzhe icon.
     */
    private boolean x0 = true, x1, x2, x3;

    /**
     * Last captured poster Bitmap and its PNG path; both persist across later share taps, and
     * while view is null, image shares to a platform do nothing.
     */
    private Bitmap view;
    String fileName;

    /**
     * fileType selects the mode: 1 captures the ScrollView to a PNG and opens no share board, then
     * resets to 0; 2, set when the storage permission was denied, captures and then opens the
     * board; 0 opens the share board using the Bitmap and path kept from the last capture.
     */
    public void onShare(SHARE_MEDIA... shareMedia) {
        // Capture branch for fileType 1 or 2. The path is built from the external storage root,
        // "/mss/" and the current millisecond count, so a time of "12345" gives
        // ".../mss/12345.png".
        if (fileType != 0) {
            view = ScreenshotUtils.capture(sv);
            String time = "" + System.currentTimeMillis();
            fileName = Environment.getExternalStorageDirectory().getPath() + "/mss/";
            ScreenshotUtils.saveBitmap(view, fileName, time);
            fileName = fileName + time + ".png";
            // fileType is reset before the recursive call, so the second onShare takes the board
            // branch instead of capturing again.
            boolean openBoard = fileType == 2;
            fileType = 0;
            if (openBoard) {
                onShare(shareMedia);
            }
        } else {
            ShareAction share = new ShareAction(this);
            share.setDisplayList(shareMedia);
            // The extra button appears only for image shares; its keyword "shouji" is what the
            // click callback compares against.
            if (type == 1) {
                share.addButton("保存到手机", "shouji", "ic_shouji", "ic_shouji");
            }
            share.setShareboardclickCallback(new ShareBoardlistener() {
                @Override
                public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                    Logger.error("snsPlatform " + snsPlatform.mKeyword);
                    // type is read when a platform is tapped, not when the board opens, so the
                    // value set by the most recent button tap decides what is shared.
                    if (type == 0) {
                        new ShareAction(ShareActivity.this)
                                .withText(stringBuilder.toString())
                                .setPlatform(share_media)
                                .setCallback(shareListener)
                                .share();
                    } else {
                        // The file was already written by the capture, so the save button only
                        // shows its path.
                        if (snsPlatform.mKeyword.equals("shouji")) {
                            ToastUtils.showCenterText("图片已保存到手机,路径:" + fileName);
                        } else if (view != null) {
                            // The same Bitmap serves as both the shared image and its thumbnail.
                            UMImage image = new UMImage(ShareActivity.this, view);
                            image.setThumb(image);
                            new ShareAction(ShareActivity.this)
                                    .withMedia(image)
                                    .setPlatform(share_media)
                                    .setCallback(shareListener)
                                    .share();
                        }
                    }
                }
            });
            ShareBoardConfig config = new ShareBoardConfig();
            config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
            //设置图标背景为圆形
            config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
            share.open(config);
        }
    }

    /**
     * 0 shares the copied text and 1 shares the captured image; it stays 0 until a share button is
     * tapped.
     */
    int type;

    /**
     * Each callback only logs, so a failed or cancelled share shows nothing to the user.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            //分享开始的回调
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


    /**
     * Forwards every result to the share library so it can complete share flows that return to
     * this activity through activity results.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 检查并申请权限
     */
    public void showRequestPermissionAlertWindow() {
        // Before Android 6.0 there are no runtime permission requests, so the share proceeds at
        // once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        } else {
            // Both storage permissions are passed to b.a; a true result skips the request and
            // shares immediately.
            boolean check = b.a(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE});
            if (!check) {
                // Otherwise c_2 is given both permissions and the callbacks. A grant continues
                // into onShare with whatever fileType is currently set.
                c_2.a(this)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                //调用方法
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }

                            @Override
                            public void permissionDenied() {
                                // A denial during the automatic capture turns fileType 1 into 2,
                                // so the next share tap captures first and then opens the board. A
                                // denial after a user tap leaves fileType at 0.
                                if (fileType == 1) {
                                    fileType = 2;
                                }
                                openSettingActivity(ShareActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        })
                        .a();

            } else {
                //调用方法
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            }
        }
    }

    /**
     * The dialog's "设置" button opens this app's details page in system Settings, where the
     * permissions can be granted; "关闭" only dismisses it.
     */
    private static void openSettingActivity(final Activity activity, String message) {

        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Static so it needs only the Activity passed in; the negative button has no listener and just
     * closes the dialog.
     */
    private static void showMessageOKCancel(Activity context, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * 0 means no capture is pending, 1 means capture without opening the board (set once the QR is
     * drawn), and 2 means capture and then open the board (set after a denial).
     */
    int fileType;

    private boolean load;

    //获取淘口令，二维码图片地址
    public void getEQ() {
        // The API key and sid come from PreferenceStore with placeholder defaults; code must
        // already have been set by onInitView.
        Call<ZheTaoKeObjectBean> call = HeaderApiClient.getApi("https://api.zhetaoke.com:10001/").createQrPic(
                PreferenceStore.getInstance().getString(Constants.ztkApiKey, "YOUR_ZTK_APPKEY"),
                PreferenceStore.getInstance().getString(Constants.ztkSid, "YOUR_ZTK_SID"),
                code,
                "0",
                null,
                null,
                null, null);

        call.enqueue(new retrofit2.Callback<ZheTaoKeObjectBean>() {

            @Override
            public void onResponse(Call<ZheTaoKeObjectBean> call, Response<ZheTaoKeObjectBean> response) {
                // Both the HTTP code and the status in the body must be 200. Without a link no QR
                // is drawn and no capture is taken. Network failures show a message.
                if (response.code() == 200 && response.body() != null) {
                    // If the body status is not 200, a failure message is shown. If the HTTP code
                    // is not 200 or the body is null, nothing is shown. If the status is 200 but
                    // the link is empty, nothing is shown either.
                    if (response.body().getStatus() == 200) {
                        if (!TextUtils.isEmpty(response.body().getCopy_tkl_url())) {
                            // The link text is encoded into a QR bitmap, with 240 passed to
                            // createQrCode, and placed in ivEWM inside sv so that the capture
                            // includes it.
                            Bitmap bitmap = QrCodeUtils.createQrCode(response.body().getCopy_tkl_url(), 240);
                            ivEWM.setImageBitmap(bitmap);
                            // After a one-second delay the capture runs with the new bitmap
                            // already set. fileType 1 makes the permission step capture without
                            // opening the board.
                            TaskScheduler.getInstance().postDelayed(1000L, new TaskScheduler.DelayedCallback() {
                                @Override
                                public void postDelayed() {
                                    load = true;
                                    fileType = 1;
                                    showRequestPermissionAlertWindow();
                                }
                            });
                        }
                    } else {
                        ToastUtils.showCenterText("二维码生成失败！");
                    }
                }
            }

            @Override
            public void onFailure(Call<ZheTaoKeObjectBean> call, Throwable t) {
                // Network or parsing failures show the same message as a non-200 body status, and
                // no capture is taken.
                ToastUtils.showCenterText("二维码生成失败！");
            }
        });
    }
}

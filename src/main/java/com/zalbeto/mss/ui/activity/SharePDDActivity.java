/*
 * Shows a product share page: onInitView reads a serialized PinDuoDuoDataBean and a code string
 * from the launching Intent, fills in prices, title, coupon and up to four images, builds the
 * copyable share text and draws a QR code of the code. getEQ then waits one second before setting
 * load, which gates every click, and sets fileType so that the next onShare call only screenshots
 * the ScrollView to external storage. The two share buttons set type (0 text, 1 image) and
 * shareClicked, then pass through showRequestPermissionAlertWindow to onShare, which opens the
 * Umeng share board. The fields type, fileType, shareClicked, fileName and view carry state
 * between these steps, so a screenshot must be saved before an image share or a preview can use
 * it.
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
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.ToastUtils;
import com.maosso.applibs.R;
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

import it.liuting.imagetrans.b.f;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks for the two share buttons, the four image selection toggles and the main
 * image area; all of them are ignored until load becomes true.
 */
public class SharePDDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Product data from the Intent extra "bean"; when it is null, onInitView fills no view, never
     * builds the share text and never calls getEQ, so load stays false and every click is dropped.
     */
    private PinDuoDuoDataBean bean;

    private TextView tvYGZ, tvVerticalTitle, tvQHJ, tvYJ, tvFzTitle, tvFzQHJ, tvShareText, tvShareImg, tvFzYHQ, tvVerticalTicketMoney;
    /**
     * iv1, iv2 and iv3 receive the second to fourth gallery images, and ivX0 to ivX3 show the
     * selection state held in x0 to x3.
     */
    private ImageView ivVerticalType, ivIcon, ivEWM, iv1, iv2, iv3, ivX1, ivX2, ivX3, ivX0;
    private LinearLayout llVerticalTicket;
    private ScrollView sv;
    private View llOne;

    /**
     * Last screenshot of sv taken in onShare; the image branch of the share board sends this
     * bitmap, so it stays null until a save has run.
     */
    private Bitmap view;

    /**
     * Share mode set by the last share button: 0 shares stringBuilder as text, 1 shares the
     * screenshot and adds a save-to-phone button to the board.
     */
    int type;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("分享赚");
        // The cast yields null when the extra is missing, and the whole fill-in below is then
        // skipped.
        bean = (PinDuoDuoDataBean) getIntent().getSerializableExtra("bean");
        if (bean != null) {
            // With a coupon price, tvQHJ shows it and tvYJ shows the struck-through original
            // price; without one, tvQHJ falls back to "0".
            if (PelraniaUtils.isNoEmpty(bean.getAfter_coupon_price())) {
                tvQHJ.setText("".concat(bean.getAfter_coupon_price()));
                tvYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG|Paint.ANTI_ALIAS_FLAG);
                tvFzQHJ.setText("【券后价】" + bean.getAfter_coupon_price());
                tvYJ.setText("".concat("原价 ¥" + bean.getPrice()));
            } else {
                tvQHJ.setText("0");
            }
            // When only the plain price exists, the coupon price view is hidden, so the "0" set
            // above is never shown, and the original price text is set here instead.
            if (PelraniaUtils.isNoEmpty(bean.getPrice()) && TextUtils.isEmpty(bean.getAfter_coupon_price())){
                tvQHJ.setVisibility(View.GONE);
                tvYJ.setText("".concat("原价 ¥" + bean.getPrice()));
            }

            ivVerticalType.setImageResource(R.drawable.ic_pinduoduo);

            if (PelraniaUtils.isNoEmpty(bean.getGoods_title())){

                // Painting the two-character prefix transparent leaves a blank gap two glyphs wide
                // before the visible title, while the copy view tvFzTitle gets the bare title.
                SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊" + bean.getGoods_title());
// 前两个字符设为透明色
                spannableBuilder.setSpan(new ForegroundColorSpan(Color.TRANSPARENT),
                        0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvVerticalTitle.setText(spannableBuilder);
                tvFzTitle.setText(bean.getGoods_title());
            }else {
                tvVerticalTitle.setText("");
                tvFzTitle.setText("");
            }

            // The estimate comes from NumberUtils.calcCommission on the parsed coupon price and
            // the bean's percent; a price of "19.9" is parsed to 19.9 before the call. Without a
            // coupon price the label is fixed at 0.0.
            if (PelraniaUtils.isNoEmpty(bean.getAfter_coupon_price())) {
                tvYGZ.setText("预估赚：¥" + NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getAfter_coupon_price()), bean.getPercent(), 0)));
            } else {
                tvYGZ.setText("预估赚：¥0.0");
            }

            // The coupon block appears only for a discount that parses above zero; an empty string
            // short-circuits before parseDouble, and "0" or "-1" hide the block as well.
            if (TextUtils.isEmpty(bean.getCoupon_discount()) || Double.parseDouble(bean.getCoupon_discount()) <= 0) {
                llVerticalTicket.setVisibility(View.GONE);
            } else {
                llVerticalTicket.setVisibility(View.VISIBLE);
                tvVerticalTicketMoney.setText(bean.getCoupon_discount());
                tvFzYHQ.setText("【优惠券】" + bean.getCoupon_discount());
            }

            // Gallery images fill ivIcon, iv1, iv2 and iv3 in order, each guarded by the list
            // size, so a list of two fills only ivIcon and iv1; the ivX0 toggle is hidden whenever
            // a gallery exists. Without a gallery, the index image goes to ivIcon alone.
            if (bean.getImg_show() != null && bean.getImg_show().size() > 0) {
                Glide.with(this).load(bean.getImg_show().get(0)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
                ivX0.setVisibility(View.GONE);
                if (bean.getImg_show().size() > 1) {
                    Glide.with(this).load(bean.getImg_show().get(1)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv1);
                }
                if (bean.getImg_show().size() > 2) {
                    Glide.with(this).load(bean.getImg_show().get(2)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv2);
                }
                if (bean.getImg_show().size() > 3) {
                    Glide.with(this).load(bean.getImg_show().get(3)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv3);
                }
            } else if (bean.getIndex_image() != null) {
                Glide.with(this).load(bean.getIndex_image()).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
            }

            // Text copied and shared for type 0: the title, then the original and current price
            // between dashed lines, then the code from the Intent extra "code". A null title,
            // price or code is appended as the text "null".
            stringBuilder = new StringBuilder();
            code = getIntent().getStringExtra("code");
            stringBuilder.append(bean.getGoods_title()).append("\n")
                    .append("-------\n")
                    .append("原价：").append(bean.getPrice()).append("\n")
                    .append("现价：").append(bean.getAfter_coupon_price()).append("\n")
                    .append("-------\n").append("打开-> ,(").append(code).append("),\n").append("去【拼多多】\u8290\u5574");
            // tvCopyTo shows only the code line, without the title and prices held in
            // stringBuilder.
            tvCopyTo.setText("打开-> ,(" + code + ")去【拼多多】\u8290\u5574");

            //生成二维码
            getEQ();
        }
    }

    /**
     * Set in onInitView: stringBuilder holds the share text, read by onClick and the share board
     * callback, and code is the QR content used by getEQ.
     */
    private TextView tvCopyTo;
    StringBuilder stringBuilder;
    String code;

    /**
     * Binds every view and registers this activity as the click listener on the seven clickable
     * ones; it calls super.initView first and must run before any view field is used, which
     * onInitView ensures by calling it first.
     */
    private void initViews() {
        super.initView();
        tvYGZ = (TextView) findViewById(R.id.tvYGZ);
        tvVerticalTitle = (TextView) findViewById(R.id.tvVerticalTitle);
        ivVerticalType = (ImageView) findViewById(R.id.ivVerticalType);
        tvQHJ = (TextView) findViewById(R.id.tvQHJ);
        tvYJ = (TextView) findViewById(R.id.tvYJ);
        tvVerticalTicketMoney = (TextView) findViewById(R.id.tvVerticalTicketMoney);
        llVerticalTicket = (LinearLayout) findViewById(R.id.llVerticalTicket);
        ivIcon = (ImageView) findViewById(R.id.ivIcon);
        ivEWM = (ImageView) findViewById(R.id.ivEWM);
        iv1 = (ImageView) findViewById(R.id.iv1);
        ivX1 = (ImageView) findViewById(R.id.ivX1);
        iv2 = (ImageView) findViewById(R.id.iv2);
        ivX2 = (ImageView) findViewById(R.id.ivX2);
        iv3 = (ImageView) findViewById(R.id.iv3);
        ivX3 = (ImageView) findViewById(R.id.ivX3);
        tvFzTitle = (TextView) findViewById(R.id.tvFzTitle);
        tvFzQHJ = (TextView) findViewById(R.id.tvFzQHJ);
        tvFzYHQ = (TextView) findViewById(R.id.tvFzYHQ);
        tvShareText = (TextView) findViewById(R.id.tvShareText);
        tvShareImg = (TextView) findViewById(R.id.tvShareImg);
        sv = (ScrollView) findViewById(R.id.sv);
        ivX0 = (ImageView) findViewById(R.id.ivX0);
        llOne = findViewById(R.id.llOne);
        tvCopyTo = (TextView) findViewById(R.id.tvCopyTo);

        tvShareText.setOnClickListener(this);
        tvShareImg.setOnClickListener(this);
        ivX0.setOnClickListener(this);
        ivX1.setOnClickListener(this);
        ivX2.setOnClickListener(this);
        ivX3.setOnClickListener(this);
        llOne.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
       // Until getEQ's delayed task sets load, every click is dropped, so no share or preview can
       // start before the first silent screenshot has been requested.
       if (!load)return;
        int id = v.getId();
        if (id == R.id.tvShareText) {
            // Text mode copies the full share text to the clipboard before the board opens, so the
            // text is available even if no platform is picked.
            PelraniaUtils.copy(this, stringBuilder.toString());
            ToastUtils.showCenterText("文案已复制到剪贴板");
            // shareClicked tells onShare that the user tapped share, so a pending screenshot save
            // (fileType 1) still goes on to open the board.
            type = 0;
            shareClicked = true;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvShareImg) {
            type = 1;
            shareClicked = true;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.ivX0) {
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

            // The preview needs the saved screenshot path, so a tap before onShare has saved one
            // does nothing.
            if (fileName == null) return;
            List<String> list = new ArrayList<>();
            list.add(fileName);
            // Passes a one-element list holding the screenshot path, start index 0, an f whose
            // getImageView returns ivIcon for every position, and the project's MyImageLoad,
            // MyProgressBarGet and MyImageTransAdapter.
            it.liuting.imagetrans.i.a(this).a(list)
                    .a(0)
                    .a(new f() {
                        @Override
                        public ImageView getImageView(int position) {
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
     * Full path of the last saved screenshot, in the form "<external storage>/mss/<millis>.png";
     * null until onShare saves one.
     */
    String fileName;
    /**
     * 1 means the next onShare call first saves the screenshot, and opens the board only after a share tap.
     */
    int fileType;

    private boolean shareClicked;

    /**
     * Takes the platforms to list on the board; every caller in this class passes the same four.
     */
    public void onShare(final SHARE_MEDIA... platform) {
        // fileType 1 turns this call into a silent save: the ScrollView is captured, written as
        // <millis>.png, fileName becomes the full path, and the share board is opened only if a
        // share button was tapped. The flag is reset so that later calls open the board.
        if (fileType == 1) {//保存图片
            view = ScreenshotUtils.captureView(sv);
            String now = "" + System.currentTimeMillis();
            // fileName first holds the directory, and saveBitmap receives the directory and the
            // name separately; afterwards the name is appended, so now = "123" gives a path ending
            // in "/mss/123.png".
            fileName = Environment.getExternalStorageDirectory().getPath() + "/mss/";//获取保存路径
            ScreenshotUtils.saveBitmap(view, fileName, now);//保存
            fileName = fileName + now + ".png";
            fileType = 0;
            if (!shareClicked) return;
        }
        // The board lists the given platforms; in image mode a custom button with keyword "shouji"
        // is added, which the callback below recognizes.
        ShareAction shareAction = new ShareAction(this);
        shareAction.setDisplayList(platform);
        if (type == 1) shareAction.addButton("保存到手机", "shouji", "ic_shouji", "ic_shouji");
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                Logger.e("snsPlatform " + snsPlatform.mKeyword);
                // type is read when a platform is tapped, not when the board opened, so it
                // reflects the share button pressed last.
                if (type == 0) {
                    new ShareAction(SharePDDActivity.this)
                            .withText(stringBuilder.toString())
                            .setPlatform(share_media)
                            .setCallback(shareListener)
                            .share();
                } else {
                    // The custom button only reports the path: a board opens only after onShare
                    // has saved a screenshot at least once, so fileName is already set and nothing
                    // new is written here.
                    if (snsPlatform.mKeyword.equals("shouji")) {
                        ToastUtils.showCenterText("图片已保存到手机,路径:" + fileName);
                    } else {
                        // The captured bitmap serves both as the image and as its own thumbnail.
                        UMImage image = new UMImage(SharePDDActivity.this, view);
                        image.setThumb(image);
                        new ShareAction(SharePDDActivity.this).withMedia(image).setPlatform(share_media).setCallback(shareListener).share();
                    }
                }

            }
        });
        ShareBoardConfig config = new ShareBoardConfig();
        // 分享面板显示在底部，图标使用圆形背景
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    /**
     * Only logs each share event; no result changes any state of this activity.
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results to UMShareAPI so the Umeng SDK receives the results of platform
        // activities that it launched.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Reaches onShare in three ways: directly below API 23, directly when b.a returns true for the
     * two storage permissions, or through the permissionGranted callback of the c_2 chain.
     * permissionDenied instead offers the app settings page and leaves fileType and shareClicked
     * unchanged, so a later share tap retries the save.
     */
    public void showRequestPermissionAlertWindow() {
        // 6.0才用动态权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (b.a(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else {
                c_2.a(this)
                        .a(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }

                            @Override
                            public void permissionDenied() {
                                openSettingActivity(SharePDDActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).a();
            }
        } else {
            //6.0以下不用动态权限
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }

    }


    /**
     * Shows a dialog whose positive button opens the system details page for this app's package;
     * the negative button only closes the dialog.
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

    private static void showMessageOKCancel(final Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Draws the QR code of code at size 240, then after 1000 ms enables clicks and requests the
     * silent screenshot save one second after the views were filled. No share tap can happen while
     * load is false, so shareClicked is still false and onShare returns right after saving.
     */
    public void getEQ() {
        Bitmap mBitmap = QrCodeUtils.createQrCode(code, 240);
        ivEWM.setImageBitmap(mBitmap);
        TaskScheduler.getInstance().schedule(1000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                load = true;
                fileType = 1;
                showRequestPermissionAlertWindow();
            }
        });

    }

    /**
     * Set only by getEQ's delayed task and never cleared afterwards.
     */
    private boolean load;
    /**
     * Selection flags for ivX0 to ivX3, toggled in onClick; only x0 starts as true.
     */
    private boolean x0 = true;
    private boolean x1;
    private boolean x2;
    private boolean x3;

}

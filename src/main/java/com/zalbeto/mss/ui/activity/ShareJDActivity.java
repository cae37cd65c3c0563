/*
 * Shows a product share page built from a JingDongDataBean and a "code" string passed in the
 * intent. It fills prices, title, coupon, images and a QR code, and builds the text to share. One
 * second after setup, getEQ enables clicks, sets fileType to 1 and runs the storage permission
 * check. That check leads into onShare, which on that first pass only saves a screenshot of the
 * scroll view as a PNG. Later share clicks set type (0 for text, 1 for image) and go through the
 * same permission check into onShare, which then opens the share board. The click handlers, the
 * permission callback, onShare and the board callback all share type, fileType, fileName and the
 * captured bitmap.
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
import com.example.captain_miao.grantap.listener.PermissionListener;
import com.example.captain_miao.grantap.utils.PermissionUtils;
import com.example.captain_miao.grantap.PermissionRequester;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.TaskScheduler;
import com.pelrania.myutils.ScreenshotUtils;
import com.pelrania.myutils.Logger;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.JingDongDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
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

import com.dalmenex.network.QrCodeUtils;

import it.liuting.imagetrans.ImageTrans;
import it.liuting.imagetrans.provider.ImageViewProvider;

import java.util.ArrayList;
import java.util.List;

public class ShareJDActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Holds the directory and then the full path of the last saved screenshot; the save-to-phone
     * toast and the llOne preview show it.
     */
    String fileName;
    /**
     * Share mode chosen by the last share click: 0 shares the copied text, 1 shares the screenshot
     * and adds a save-to-phone button to the board.
     */
    int type;
    private ImageView ivEWM;
    private TextView tvShareText;
    private TextView tvShareImg;
    private TextView tvCopyTo;
    private TextView tvQHJ, tvYJ, tvFzTitle, tvFzQHJ, tvFzYHQ;
    private LinearLayout llVerticalTicket;
    private ImageView ivVerticalType;
    private ImageView ivIcon;
    private ImageView ivX0, ivX1, ivX2, ivX3;
    private ImageView iv1, iv2, iv3;
    private JingDongDataBean bean;
    private View llOne;
    private ScrollView sv;
    /**
     * Last bitmap captured from the scroll view; image shares send this bitmap rather than reading
     * the saved file back.
     */
    private Bitmap view;
    /**
     * Selection flags toggled by the ivX0 to ivX3 clicks, each paired with its icon; only x0
     * starts selected.
     */
    private boolean x0 = true, x1, x2, x3;
    private ShareDataBean shareDataBean;
    private TextView tvYGZ;
    private TextView tvVerticalTitle;
    private TextView tvVerticalTicketMoney;
    /**
     * Capture state read by onShare: 1 means capture only and stay quiet, 2 means capture and then
     * open the board, 0 means open the board at once.
     */
    int fileType;
    /**
     * Set only by the delayed task in getEQ; until then onClick ignores every click, so a missing
     * bean keeps the page inert.
     */
    private boolean load;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("分享赚");
        // Both extras may be absent; with no "bean" nothing below runs, getEQ is never called and
        // load stays false.
        bean = (JingDongDataBean) getIntent().getSerializableExtra("bean");
        shareDataBean = (ShareDataBean) getIntent().getSerializableExtra("shareBean");
        if (bean != null) {
            // The strike-through flag on the original price is applied only in this branch, so the
            // original price is struck out only when there is a coupon price.
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_price())) {
                tvQHJ.setText("" + bean.getCoupon_price());
                tvYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
                tvFzQHJ.setText("【券后价】" + bean.getCoupon_price());
                tvYJ.setText("" + "原价 ¥" + (bean.getGoods_price()));
            } else {
                tvQHJ.setText("" + "0");
            }
            // Without a coupon price the "0" set above is hidden here when a goods price exists;
            // e.g. goods "59", coupon "" hides tvQHJ and shows "原价 ¥59" unstruck.
            if (PelraniaUtils.isNoEmpty(bean.getGoods_price()) && TextUtils.isEmpty(bean.getCoupon_price())) {
                tvQHJ.setVisibility(View.GONE);
                tvYJ.setText("" + "原价 ¥" + (bean.getGoods_price()));
            }
            ivVerticalType.setImageResource(R.drawable.ic_jingdong);
            if (PelraniaUtils.isNoEmpty(bean.getGoods_name())) {
                // The first two characters are a transparent placeholder that leaves room for the platform icon
                SpannableStringBuilder style = new SpannableStringBuilder("缩啊" + bean.getGoods_name());
                style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                tvVerticalTitle.setText(style);
                // The plain name with no prefix goes to the copy-panel title.
                tvFzTitle.setText(bean.getGoods_name());
            } else {
                tvVerticalTitle.setText("");
                tvFzTitle.setText("");
            }
            if (PelraniaUtils.isNoEmpty(bean.getCoupon_price())) {
                // coupon_price must parse as a double here or parseDouble throws; the commission
                // result is formatted by NumberUtils before the label is built.
                tvYGZ.setText("预估赚：¥" + NumberUtils.formatNumber(NumberUtils.calcCommission(Double.parseDouble(bean.getCoupon_price()), bean.getCommission(), 0)));
            } else {
                tvYGZ.setText("预估赚：¥" + 0.0);
            }
            // The ticket block shows only for a non-empty discount greater than zero; "0" or "-1"
            // hides it, "5" shows it. A non-numeric value throws from parseDouble.
            if (!TextUtils.isEmpty(bean.getDiscount_price()) && !(Double.parseDouble(bean.getDiscount_price()) <= 0)) {
                llVerticalTicket.setVisibility(View.VISIBLE);
                tvVerticalTicketMoney.setText(bean.getDiscount_price());
                tvFzYHQ.setText("【优惠券】" + bean.getDiscount_price());
            } else {
                llVerticalTicket.setVisibility(View.GONE);
            }
            // The first image fills ivIcon and up to three more fill iv1 to iv3 in order; e.g. a
            // list of two fills ivIcon and iv1 and leaves iv2 and iv3 as they were.
            if ((bean.getImg_list2() != null) && (bean.getImg_list2().size() > 0)) {
                Glide.with(this).load(bean.getImg_list2().get(0)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                        .override(DimenUtils.getImageSize(ShareJDActivity.this), DimenUtils.getImageSize(ShareJDActivity.this)).into(ivIcon);
                // The main image's selector is hidden only when the list supplies images; on the
                // goods_img fallback it stays visible.
                ivX0.setVisibility(View.GONE);
                if (bean.getImg_list2().size() > 1) {
                    Glide.with(this).load(bean.getImg_list2().get(1)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getImageSize(ShareJDActivity.this), DimenUtils.getImageSize(ShareJDActivity.this)).into(iv1);
                }
                if (bean.getImg_list2().size() > 2) {
                    Glide.with(this).load(bean.getImg_list2().get(2)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getImageSize(ShareJDActivity.this), DimenUtils.getImageSize(ShareJDActivity.this)).into(iv2);
                }
                if (bean.getImg_list2().size() > 3) {
                    Glide.with(this).load(bean.getImg_list2().get(3)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getImageSize(ShareJDActivity.this), DimenUtils.getImageSize(ShareJDActivity.this)).into(iv3);
                }
            } else {
                // Fallback when there is no image list; a null goods_img leaves ivIcon without an
                // image.
                if (bean.getGoods_img() != null) {
                    Glide.with(this).load(bean.getGoods_img()).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getImageSize(ShareJDActivity.this), DimenUtils.getImageSize(ShareJDActivity.this)).into(ivIcon);
                }
            }
            // Share text is the name, a separator, original and current price, another separator,
            // then the line with the code. A missing "code" extra is appended by StringBuilder as
            // the text "null".
            stringBuilder = new StringBuilder();
            code = getIntent().getStringExtra("code");
            stringBuilder.append(bean.getGoods_name()).append("\n-------\n").append("原价：").append(bean.getGoods_price()).append("\n")
                    .append("现价：").append(bean.getCoupon_price()).append("\n-------\n").append("打开-> ,(").append(code).append("),\n").append("去【京东】\u8290\u5574");
            tvCopyTo.setText("打开-> ,(" + code + ")去【京东】\u8290\u5574");
            // Must follow the read of code above, since the QR bitmap is built from it, and it
            // starts the delayed first capture.
            getEQ();
        }
    }

    private void initViews() {
        initView();
        // Every view is looked up after initView; the fields used by onInitView must be set before
        // it touches them.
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
        // All seven clickable views share this activity's onClick, which dispatches on view id.
        tvShareText.setOnClickListener(this);
        tvShareImg.setOnClickListener(this);
        ivX0.setOnClickListener(this);
        ivX1.setOnClickListener(this);
        ivX2.setOnClickListener(this);
        ivX3.setOnClickListener(this);
        llOne.setOnClickListener(this);
    }

    /**
     * Set only in onInitView when a bean is present; onClick reads them only after load is true,
     * which also needs a bean.
     */
    StringBuilder stringBuilder;
    String code;

    @Override
    public void onClick(View v) {
        // Blocks clicks until getEQ's delayed task has run, so stringBuilder and the first
        // screenshot exist by then.
        if (!load) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvShareText) {
            // Text share copies the text to the clipboard before opening the board, so the toast
            // shows even if the permission is later denied.
            PelraniaUtils.copy(ShareJDActivity.this, stringBuilder.toString());
            ToastUtils.showCenterText("文案已复制到剪贴板");
            // type is set before the permission check because onShare and its board callback read
            // it later.
            type = 0;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvShareImg) {
            type = 1;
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
            // Previews the saved screenshot path as a one-image list and uses ivIcon as the source
            // view for the opening transition.
            List<String> listPic = new ArrayList<>();
            listPic.add(fileName);
            ImageTrans.with(this)
                    .setImageList(listPic)
                    .setNowIndex(0)
                    .setSourceImageView(new ImageViewProvider() {
                        @Override
                        public ImageView getImageView(int position) {
                            return ivIcon;
                        }
                    })
                    .setImageLoad(new MyImageLoad())
                    .setProgressBar(new MyProgressBarGet())
                    .setAdapter(new MyImageTransAdapter())
                    .show();
        }
    }

    public void onShare(final SHARE_MEDIA... list) {
        // This method runs twice in a flow. With fileType 1 it only captures the scroll view to a
        // PNG and returns, without opening the share board. It resets fileType to 0, so later
        // calls open the board. If the storage permission was denied, fileType becomes 2, so the
        // first share click captures and then opens the board.
        if (fileType != 0) {
            // First call only captures the page as an image and saves it
            view = ScreenshotUtils.captureView(sv);
            // A millisecond timestamp names the file, so each capture gets its own file instead of
            // overwriting the last.
            String s = "" + System.currentTimeMillis();
            fileName = Environment.getExternalStorageDirectory().getPath() + "/mss/";
            ScreenshotUtils.saveBitmap(view, fileName, s);
            // The full path is rebuilt as directory, timestamp and ".png"; the toast and the
            // preview rely on this string.
            fileName = fileName + s + ".png";
            // Read before fileType is reset below; e.g. 2 gives onlySave false, so a first click
            // after a denial captures and then falls through to the board.
            boolean onlySave = fileType == 1;
            fileType = 0;
            if (onlySave) {
                return;
            }
        }

        ShareAction mShareAction = new ShareAction(this);
        // The board lists the platforms passed in by showRequestPermissionAlertWindow.
        mShareAction.setDisplayList(list);
        if (type == 1) {
            // The custom button's keyword "shouji" is what the board callback compares to tell it
            // apart from the platforms.
            mShareAction.addButton("保存到手机", "shouji", "ic_shouji", "ic_shouji");
        }
        mShareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                Logger.e("snsPlatform " + snsPlatform.mKeyword);
                // type is read when a board item is tapped, so it reflects the click that opened
                // this board.
                if (type == 0) {
                    new ShareAction(ShareJDActivity.this).withText(stringBuilder.toString()).setPlatform(share_media)
                            .setCallback(shareListener).share();
                } else {
                    if (snsPlatform.mKeyword.equals("shouji")) {
                        // The file was already written at capture time, so this button only
                        // reports the path.
                        ToastUtils.showCenterText("图片已保存到手机,路径:" + fileName);
                    } else {
                        // The captured bitmap serves as both the image and its thumbnail.
                        UMImage image = new UMImage(ShareJDActivity.this, view);
                        image.setThumb(image);
                        new ShareAction(ShareJDActivity.this).withMedia(image).setPlatform(share_media)
                                .setCallback(shareListener).share();
                    }
                }
            }
        });
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        mShareAction.open(config);
    }

    /**
     * Every share outcome is only logged; nothing in the page changes on success, error or cancel.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            Log.d("shareListener", "onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Log.d("shareListener", "onResult");
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Log.d("shareListener", "onError + " + throwable.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Log.d("shareListener", "onCancel");
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results from the share platforms' apps come back here and are handed to UMShareAPI so
        // its share callbacks can run.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void showRequestPermissionAlertWindow() {
        // Runtime permission checks apply from Android 6.0 (API 23); older versions share straight
        // away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (PermissionUtils.doesCurrentAppHavePermissionByGroup(this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE})) {
                // Both storage permissions must already be granted for the direct path; otherwise
                // the requester asks for them.
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else {
                PermissionRequester.with(ShareJDActivity.this)
                        .setPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .setPermissionListener(new PermissionListener() {
                            @Override
                            public void permissionGranted() {
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }

                            @Override
                            public void permissionDenied() {
                                // A denial during the silent first capture becomes 2, so the next
                                // granted share click captures first and then opens the board.
                                if (fileType == 1) {
                                    fileType = 2;
                                }
                                // After a denial the user is sent toward the system settings,
                                // since the share only continues once the permission is granted.
                                openSettingActivity(ShareJDActivity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).check();
            }
        } else {
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
    }

    /**
     * The positive button opens this app's details page in system settings, addressed by a
     * "package:" URI built from the activity's package name.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                });
    }

    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        // The "关闭" button has a null listener, so it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    public void getEQ() {
        // The QR code encodes the code extra at size 240; with no extra, code is null here.
        Bitmap bitmap = QrCodeUtils.createQrCode(code, 240);
        ivEWM.setImageBitmap(bitmap);
        // After one second the page, including this QR image, is already set when the first
        // capture draws the scroll view; load turns on in the same step.
        TaskScheduler.getInstance().runDelayed(1000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                load = true;
                // fileType 1 makes the following onShare call save the screenshot without opening
                // the share board.
                fileType = 1;
                showRequestPermissionAlertWindow();
            }
        });
    }

}

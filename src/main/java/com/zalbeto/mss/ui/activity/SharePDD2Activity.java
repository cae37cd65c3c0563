/*
 * Shows a product from the intent's "bean" extra as a share page: prices, coupon, commission
 * estimate, up to four pictures, a QR code built from the intent's "code" string, and a share text
 * kept in stringBuilder. One second after setup, getEQ's task enables taps, sets fileType to 1 and
 * runs the storage permission step into onShare. Because no share button can have been tapped yet,
 * that first onShare only screenshots the ScrollView to a PNG under external storage. The text and
 * image buttons set type and shareClicked and take the same permission path, and onShare then
 * opens a share board for four platforms. That board shares stringBuilder for type 0 or the
 * captured bitmap for type 1.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.PinDuoDuoDataBean;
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

public class SharePDD2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Price, title, coupon and commission labels are filled once in onInitView; the Fz labels
     * repeat the same values with bracketed prefixes.
     */
    private TextView tvYGZ, tvVerticalTitle, tvQHJ, tvYJ, tvVerticalTicketMoney, tvFzTitle, tvFzQHJ, tvCopyTo,
            tvFzYHQ, tvShareText, tvShareImg;
    /**
     * ivIcon shows the first picture and is what the getImageView callback in onClick returns for
     * every index; iv1 to iv3 take pictures two to four; ivX0 to ivX3 are the check marks toggled
     * in onClick.
     */
    private ImageView ivIcon, ivEWM, iv1, iv2, iv3, ivX0, ivX1, ivX2, ivX3, ivVerticalType;
    private View llOne;
    private ScrollView sv;
    /**
     * x0 starts true and x1 to x3 start false; onClick flips each flag together with its check
     * mark image.
     */
    private boolean x0 = true, x1, x2, x3;
    /**
     * Stays false until getEQ's delayed task runs, and onClick ignores every tap while it is
     * false, so with a null bean, where getEQ is never called, no tap ever acts.
     */
    private boolean load;
    /**
     * Becomes true on the first share click, so a later capture goes on to the share board.
     */
    private boolean shareClicked;
    private LinearLayout llVerticalTicket;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("分享赚");
        bean = (PinDuoDuoDataBean) getIntent().getSerializableExtra("bean");
        type2 = getIntent().getIntExtra("type", 0);
        if (bean != null) {
            // With price_after 19.9, price_pg 0 and price 29.9, tvQHJ shows 19.9, tvFzQHJ shows
            // 【券后价】19.9 and tvYJ shows 原价 ¥29.9 struck through; a positive price_pg takes the
            // place of price as the original price.
            if (bean.getPrice_after()>0) {
                tvQHJ.setText(bean.getPrice_after() + "");
                // setFlags replaces the paint's existing flags, so anti-aliasing is set again
                // together with the strike-through line.
                tvYJ.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
                tvFzQHJ.setText("【券后价】" + bean.getPrice_after());

                if (bean.getPrice_pg()>0) {
                    tvYJ.setText("".concat("原价 ¥" + bean.getPrice_pg() + ""));
                } else {
                    tvYJ.setText("".concat("原价 ¥" + bean.getPrice() + ""));
                }
            } else {
                tvQHJ.setText("0");
            }

            // Covers a non-empty price with no positive after-coupon price: the after-price label
            // is hidden and the original price is shown, without the strike-through setup, which
            // only runs in the branch above.
            if (PelraniaUtils.isNoEmpty(bean.getPrice()) && bean.getPrice_after()<=0) {
                tvQHJ.setVisibility(View.GONE);

                if (bean.getPrice_pg()>0) {
                    tvYJ.setText("".concat("原价 ¥" + bean.getPrice_pg() + ""));
                } else {
                    tvYJ.setText("".concat("原价 ¥" + bean.getPrice() + ""));
                }
            }

            ivVerticalType.setImageResource(R.drawable.ic_pinduoduo);
                if (PelraniaUtils.isNoEmpty(bean.getGoods_name())) {
                    // The two leading characters get a colour whose alpha is zero, so they take up
                    // width at the start of the title but are not drawn; the span from 0 to 2
                    // covers exactly those characters.
                    SpannableStringBuilder spannableBuilder = new SpannableStringBuilder("缩啊" + bean.getGoods_name());
                    spannableBuilder.setSpan(new ForegroundColorSpan(0x00000000), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                    tvVerticalTitle.setText(spannableBuilder);
                    tvFzTitle.setText(bean.getGoods_name());
                } else {
                    tvVerticalTitle.setText("");
                    tvFzTitle.setText("");
                }

            // Only a positive price_after is passed to calcCommission with commissionshare and 0;
            // otherwise a fixed ¥0.0 is shown.
            if(bean.getPrice_after()>0) {
                tvYGZ.setText("预估赚：" + "¥" + NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPrice_after(), bean.getCommissionshare(), 0)));
            }else{
                tvYGZ.setText("预估赚：¥0.0");
            }
            // A discount of zero or less hides the whole coupon block; otherwise it shows in both
            // the ticket label and tvFzYHQ.
            if (bean.getDiscount() <= 0) {
                llVerticalTicket.setVisibility(View.GONE);
            } else {
                llVerticalTicket.setVisibility(View.VISIBLE);
                tvVerticalTicketMoney.setText(bean.getDiscount() + "");
                tvFzYHQ.setText("【优惠券】" + bean.getDiscount());
            }

            // type2 comes from the intent's "type" extra, default 0. Value 2 reads
            // getPicurlsListJd and any other value reads getPicurlsList. Both branches fill
            // ivIcon, iv1, iv2 and iv3 from indexes 0 to 3, ignore further entries, size each load
            // to DimenUtils.getScreenSize in both dimensions, and hide ivX0 once a list has
            // pictures.
            if (type2 == 2) {
                if (bean.getPicurls() != null && bean.getPicurlsListJd().size() > 0) {
                    Glide.with(this).load(bean.getPicurlsListJd().get(0)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
                    ivX0.setVisibility(View.GONE);
                    if (bean.getPicurlsListJd().size() > 1) {
                        Glide.with(this).load(bean.getPicurlsListJd().get(1)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv1);
                    }
                    if (bean.getPicurlsListJd().size() > 2) {
                        Glide.with(this).load(bean.getPicurlsListJd().get(2)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv2);
                    }
                    if (bean.getPicurlsListJd().size() > 3) {
                        Glide.with(this).load(bean.getPicurlsListJd().get(3)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv3);
                    }
                } else {
                    if (bean.getPicurl() != null) {
                        Glide.with(this).load(bean.getPicurl()).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
                    }
                }
            } else {
                if (bean.getPicurls() != null && bean.getPicurlsList().size() > 0) {
                    Glide.with(this).load(bean.getPicurlsList().get(0)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
                    ivX0.setVisibility(View.GONE);
                    if (bean.getPicurlsList().size() > 1) {
                        Glide.with(this).load(bean.getPicurlsList().get(1)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv1);
                    }
                    if (bean.getPicurlsList().size() > 2) {
                        Glide.with(this).load(bean.getPicurlsList().get(2)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv2);
                    }
                    if (bean.getPicurlsList().size() > 3) {
                        Glide.with(this).load(bean.getPicurlsList().get(3)).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(iv3);
                    }
                } else {
                    if (bean.getPicurl() != null) {
                        Glide.with(this).load(bean.getPicurl()).error(R.drawable.default_error).placeholder(R.drawable.default_error).override(DimenUtils.getScreenSize(this), DimenUtils.getScreenSize(this)).into(ivIcon);
                    }
                }
            }
            // The share text uses the same original-price rule as tvYJ, price_pg when positive and
            // price otherwise, followed by price_after and the code wrapped as ,(code),; with code
            // ABC that line reads 打开-> ,(ABC),. onClick copies this text and onShare sends it for
            // type 0.
            stringBuilder = new StringBuilder();
            // code also feeds the QR image in getEQ; if the extra is missing, the appends and the
            // concatenation for tvCopyTo write the text null.
            code=getIntent().getStringExtra("code");
            if(bean.getPrice_pg()>0) {
                stringBuilder
                        .append(bean.getGoods_name()).append("\n")
                        .append("-------").append("\n")
                        .append("原价：").append(bean.getPrice_pg()).append("\n")
                        .append("现价：").append(bean.getPrice_after()).append("\n")
                        .append("-------").append("\n")
                        .append("打开-> ").append(",(").append(code).append("),").append("\n")
                        .append("去【京东】\u8290\u5574");
            }else {
                stringBuilder
                        .append(bean.getGoods_name()).append("\n")
                        .append("-------").append("\n")
                        .append("原价：").append(bean.getPrice()).append("\n")
                        .append("现价：").append(bean.getPrice_after()).append("\n")
                        .append("-------").append("\n")
                        .append("打开-> ").append(",(").append(code).append("),").append("\n")
                        .append("去【京东】\u8290\u5574");
            }
            // tvCopyTo shows a shorter variant without the comma and line break after the closing
            // parenthesis.
            tvCopyTo.setText("打开-> " + ",(" + code + ")" + "去【拼多多】\u8290\u5574");
            // Runs only when a bean was passed, so load and the first capture depend on it.
            getEQ();
        }
    }

    /**
     * The inherited initView runs first; then each view is looked up and every tap target is
     * routed to this activity's onClick.
     */
    private void initViews() {
        initView();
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

    /**
     * 0 after the text button and 1 after the image button; onShare reads it to add the save
     * button and, when a board item is tapped, to choose text or image sharing.
     */
    int type;
    private PinDuoDuoDataBean bean;
    StringBuilder stringBuilder;
    String code;
    /**
     * Holds the directory during the capture, then the full PNG path; it stays null until the
     * first capture has run.
     */
    String fileName;
    /**
     * The captured ScrollView bitmap, kept for image sharing on the board.
     */
    private Bitmap view;

    @Override
    public void onClick(View v) {
        if (!load) {
            return;
        }
        int id = v.getId();
        if (id == R.id.tvShareText) {
            // Copying comes before the permission step, so the text reaches the clipboard even
            // when storage permission is refused.
            PelraniaUtils.copy(this, stringBuilder.toString());
            ToastUtils.showCenterText("文案已复制到剪贴板");
            type = 0;
            // If the first capture has not run yet, for instance because permission was refused
            // after the delayed task, this flag lets onShare capture and then open the board in
            // the same call.
            shareClicked = true;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvShareImg) {
            type = 1;
            shareClicked = true;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.llOne) {
            // The single entry is the PNG path from the capture; it goes down the imagetrans chain
            // with 0, a callback returning ivIcon for every index, and this app's load, progress
            // and adapter classes.
            List<String> images = new ArrayList<>();
            images.add(fileName);

            it.liuting.imagetrans.i.a(this).a(images)
                    .a(0)
                    .a(new f() {
                        @Override
                        public ImageView getImageView(int i) {
                            return ivIcon;
                        }
                    })
                    .a(new MyImageLoad())
                    .a(new MyProgressBarGet())
                    .a(new MyImageTransAdapter())
                    .a();
        } else if (id == R.id.ivX1) {
            // Each check mark flips its flag and swaps between ic_f_xuanzhe for false and
            // ic_f_xuanzhong for true; the three branches below follow the same pattern.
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
        } else if (id == R.id.ivX0) {
            if (x0) {
                x0 = false;
                ivX0.setImageResource(R.drawable.ic_f_xuanzhe);
            } else {
                x0 = true;
                ivX0.setImageResource(R.drawable.ic_f_xuanzhong);
            }
        }
    }

    /**
     * Only logs each share event; the user sees no result message from it.
     */
    UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            Log.d("shareListener", "onStart");
        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Log.d("shareListener", "onResult");
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Log.d("shareListener", "onError" + " + " + t.toString());
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Log.d("shareListener", "onCancel");
        }
    };

    /**
     * Set to 1 by getEQ's delayed task and set back to 0 by onShare's capture, so each getEQ leads
     * to at most one capture.
     */
    int fileType;

    /**
     * The first call after getEQ writes the page as a PNG; it returns without a share board unless
     * a share button was clicked. Later calls open the board for the given platforms.
     */
    public void onShare(final SHARE_MEDIA... medias) {
        // First call after loading captures the page into a PNG file
        if (fileType == 1) {
            view = ScreenshotUtils.captureView(sv);
            // The name is the current time in milliseconds; a value of 12345 makes fileName end in
            // /mss/12345.png after the next three lines.
            String name = System.currentTimeMillis()+"";
            fileName = Environment.getExternalStorageDirectory().getPath()+"/mss/";
            // saveBitmap receives the directory and the bare name separately; fileName is then
            // rebuilt with .png appended, and that path is used by the save toast and by the llOne
            // handler.
            ScreenshotUtils.saveBitmap(view, fileName, name);
            fileName = fileName + name + ".png";
            fileType = 0;
            if (!shareClicked) {
                return;
            }
        }
        final ShareAction shareAction = new ShareAction(this);
        shareAction.setDisplayList(medias);
        // The extra button is offered only for image sharing; its keyword shouji is what the board
        // callback checks.
        if (type == 1) {
            shareAction.addButton("保存到手机", "shouji", "ic_shouji", "ic_shouji");
        }
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
            @Override
            public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                Logger.log("snsPlatform " + snsPlatform.mKeyword);
                // type is read when a board item is tapped, not when the board opens.
                if (type == 0) {
                    new ShareAction(SharePDD2Activity.this).withText(stringBuilder.toString())
                            .setPlatform(share_media).setCallback(shareListener).share();
                } else {
                    // The PNG was already written during the capture, so this choice only reports
                    // its path.
                    if (snsPlatform.mKeyword.equals("shouji")) {
                        ToastUtils.showCenterText("图片已保存到手机,路径:" + fileName);
                    } else {
                        // The image wraps the bitmap from the first capture and uses itself as its
                        // own thumbnail.
                        UMImage image = new UMImage(SharePDD2Activity.this, view);
                        image.setThumb(image);
                        new ShareAction(SharePDD2Activity.this)
                                .withMedia(image)
                                .setPlatform(share_media)
                                .setCallback(shareListener).share();
                    }
                }
            }
        });

        // The board opens at the bottom of the screen with circular item backgrounds.
        ShareBoardConfig shareBoardConfig = new ShareBoardConfig();
        shareBoardConfig.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        shareBoardConfig.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(shareBoardConfig);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding the result lets the share SDK finish shares that come back through another
        // activity and then deliver shareListener's callbacks.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void showRequestPermissionAlertWindow() {
        // Runtime permissions apply from API 23, so older versions go straight to onShare; each
        // branch that reaches onShare passes the same four platforms.
        if (Build.VERSION.SDK_INT >= 23) {
            // When b.a returns true for both storage permissions, onShare runs at once; otherwise
            // c_2 gets the same two permissions and a callback whose permissionGranted calls
            // onShare and whose permissionDenied shows the settings dialog.
            if (b.a(this, new String[]{
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE})) {
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else {
                c_2.a(this).a(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }

                            @Override
                            public void permissionDenied() {
                                openSettingActivity(SharePDD2Activity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).a();
            }
        } else {
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
    }

    /**
     * The positive button opens this app's system details page, addressed by a package URI built
     * from the activity's package name; the negative button only closes the dialog.
     */
    private static void openSettingActivity(final Activity activity, String message) {
        showMessageOKCancel(activity, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                intent.setData(uri);
                activity.startActivity(intent);
            }
        });
    }

    /**
     * Two-button dialog: 设置 runs okListener, and 关闭 has no listener, so it only dismisses the
     * dialog.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", okListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    /**
     * Read from the intent's "type" extra; only value 2 changes which picture list onInitView
     * uses.
     */
    private int type2;

    /**
     * The QR bitmap is built from code at size 240 and shown at once. The task runs one second
     * later: it enables taps, sets the capture flag and starts the permission step. Since load is
     * false before then, no tap can have set shareClicked, so that first onShare only saves the
     * PNG and opens no board.
     */
    public void getEQ() {
        Bitmap result = QrCodeUtils.createQrCode(code, 240);
        ivEWM.setImageBitmap(result);
        TaskScheduler.getInstance().schedule(1000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                load = true;
                fileType=1;
                showRequestPermissionAlertWindow();
            }
        });
    }
}

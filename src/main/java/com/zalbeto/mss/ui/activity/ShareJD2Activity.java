/*
 * Shows a share page for one JD product passed in through the intent. It fills in prices, title,
 * estimated commission, coupon and up to four images, and builds a copyable share text and a QR
 * code from the "code" extra. One second after setup, a scheduled callback enables clicks and runs
 * the storage-permission flow with fileType 1, so onShare only saves a screenshot of the scroll
 * view. Later taps on the text or image button set type, go through the same permission flow and
 * open the UMeng share board. The board callback then shares text or the image, or only reports
 * the saved path.
 */
package com.zalbeto.mss.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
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
import com.pelrania.myutils.BitmapUtils;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.Logger;
import com.pelrania.myutils.TaskScheduler;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.QrCodeUtils;
import com.dalmenex.network.ToastUtils;
import com.dalmenex.mvp.bean.JingDongLianMengDataBean;
import com.dalmenex.mvp.bean.ShareDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.base.BaseActivity;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import it.liuting.imagetrans.b.f;

import java.util.ArrayList;
import java.util.List;

public class ShareJD2Activity extends BaseActivity implements View.OnClickListener {

    /**
     * Product from the "bean" extra. When it is missing, onInitView returns before getEQ, so load
     * stays false and every click is ignored.
     */
    private JingDongLianMengDataBean bean;
    private ImageView iv1, iv2, iv3, ivIcon, ivEWM, ivX1, ivX2, ivX3, ivX0, ivVerticalType;
    private TextView tvFzTitle, tvFzQHJ, tvFzYHQ, tvShareImg, tvShareText, tvYGZ, tvVerticalTitle, tvQHJ, tvYJ,
            tvVerticalTicketMoney, tvCopyTo;
    private LinearLayout llVerticalTicket;
    private View llOne;
    private ShareDataBean shareDataBean;
    private ScrollView sv;
    /**
     * Flags toggled by the check icons ivX1 to ivX3: each tap flips the flag and swaps the icon
     * between the two selection drawables.
     */
    private boolean x1, x2, x3;
    /**
     * Starts selected, unlike the other three flags.
     */
    private boolean x0 = true;
    /**
     * Non-empty image URLs in product order: index 0 goes to ivIcon, and indexes 1 to 3 go to iv1
     * to iv3.
     */
    List<String> list;
    /**
     * Screenshot of the scroll view. It is captured only when onShare runs with a nonzero fileType
     * and is reused for every later image share, so it shows the page as it was at capture time.
     */
    private Bitmap view;
    /**
     * Stays false until getEQ's delayed callback, so onClick drops every tap in the first second.
     */
    private boolean load;
    /**
     * 0 for a text share, 1 for an image share. The board callback reads it when an item is
     * tapped, not when the board opens.
     */
    int type;
    /**
     * Null until the first screenshot is saved. After that it holds the full png path shown in the
     * save toast and opened by the llOne viewer.
     */
    String fileName;
    StringBuilder stringBuilder;
    /**
     * 0 means no save is pending, 1 means the next onShare only saves the screenshot and returns,
     * and 2 means it saves and then still opens the share board.
     */
    int fileType;
    /**
     * Invite code from the intent, used in the share text, in tvCopyTo and as the QR code content.
     */
    String code;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_share;
    }

    @Override
    protected void onInitView() {
        initViews();
        setTvTitle("分享赚");
        bean = (JingDongLianMengDataBean) getIntent().getSerializableExtra("bean");
        shareDataBean = (ShareDataBean) getIntent().getSerializableExtra("shareBean");
        if (bean == null) {
            return;
        }
        // Without price info every price shows 0, as on the goods page.
        if (bean.getPriceInfo() == null) {
            bean.setPriceInfo(new JingDongLianMengDataBean.PriceInfoBean());
        }
        // A coupon price above zero selects the coupon layout: it becomes the shown price and the
        // original price is struck through. Example: lowest 99 and coupon 79 show 79, a struck "原价
        // ¥99" and a copy line "【券后价】79", each number passed through formatNumber. Otherwise the
        // lowest price fills every price field with no strike-through.
        if (bean.getPriceInfo() != null && bean.getPriceInfo().getLowestCouponPrice() > 0) {
            tvQHJ.setText(NumberUtils.formatNumber(bean.getPriceInfo().getLowestCouponPrice()));
            // setFlags replaces all paint flags, so anti-aliasing is set again alongside
            // strike-through.
            tvYJ.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            tvFzQHJ.setText("【券后价】" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestCouponPrice()));
            tvYJ.setText(("" + "原价 ¥" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())));
        } else {
            tvYJ.setText(("" + "原价 ¥" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())));
            tvFzQHJ.setText(("" + "【券后价】" + NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())));
            tvQHJ.setText(NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice()));
        }

        ivVerticalType.setImageResource(R.drawable.ic_jingdong);

        if (PelraniaUtils.isNoEmpty(bean.getSkuName())) {
            // 前两个占位字设为透明，为平台图标留出位置
            SpannableStringBuilder ssb = new SpannableStringBuilder("缩啊" + bean.getSkuName());
            ssb.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 2, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            tvVerticalTitle.setText(ssb);
            tvFzTitle.setText(bean.getSkuName());
        } else {
            tvVerticalTitle.setText("");
            tvFzTitle.setText("");
        }
        // The estimate uses the coupon price when it is positive, else the lowest price, together
        // with the commission share. Without commission info the label ends in "0.0", because a
        // double concatenates that way.
        if (bean.getCommissionInfo() != null) {
            if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
                tvYGZ.setText("预估赚：¥" + NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestCouponPrice(),
                        bean.getCommissionInfo().getCommissionShare(), 0)));
            } else {
                tvYGZ.setText("预估赚：¥" + NumberUtils.formatNumber(NumberUtils.calcCommission(bean.getPriceInfo().getLowestPrice(), bean.getCommissionInfo().getCommissionShare(), 0)));
            }
        } else {
            tvYGZ.setText("预估赚：¥" + 0.0);
        }
        // Uses the same coupon-price test as the prices. When shown, both the ticket amount and
        // the copy line take the discount of the first coupon in the list.
        if (bean.getPriceInfo().getLowestCouponPrice() <= 0) {
            llVerticalTicket.setVisibility(View.GONE);
        } else {
            llVerticalTicket.setVisibility(View.VISIBLE);
            tvVerticalTicketMoney.setText(bean.getCouponInfo().getCouponList().get(0).getDiscount() + "");
            tvFzYHQ.setText("【优惠券】" + bean.getCouponInfo().getCouponList().get(0).getDiscount());
        }

        list = new ArrayList<>();
        // Blank URLs are skipped, so later images shift up: URLs "a", "", "b" give the list a, b,
        // and iv2 then stays empty.
        if (bean.getImageInfo() != null) {
            for (JingDongLianMengDataBean.ImageInfoBean.ImageListBean bean1 : bean.getImageInfo().getImageList()) {
                if (!TextUtils.isEmpty(bean1.getUrl()))
                    list.add(bean1.getUrl());
            }
            if (list != null && list.size() > 0) {
                // Every image is requested as a square with a side equal to the screen width, with
                // the same drawable for placeholder and error.
                Glide.with(this).load(list.get(0)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                        .override(DimenUtils.getScreenWidth((Context) this), DimenUtils.getScreenWidth((Context) this)).into(ivIcon);
                // The first check icon is hidden as soon as at least one image URL exists.
                ivX0.setVisibility(View.GONE);
                if (list.size() > 1) {
                    Glide.with(this).load(list.get(1)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth((Context) this), DimenUtils.getScreenWidth((Context) this)).into(iv1);
                }
                if (list.size() > 2) {
                    Glide.with(this).load(list.get(2)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth((Context) this), DimenUtils.getScreenWidth((Context) this)).into(iv2);
                }
                if (list.size() > 3) {
                    Glide.with(this).load(list.get(3)).error(R.drawable.default_error).placeholder(R.drawable.default_error)
                            .override(DimenUtils.getScreenWidth((Context) this), DimenUtils.getScreenWidth((Context) this)).into(iv3);
                }
            }
        }
        // Text layout: name, a separator, original price, current price, another separator, then
        // the code in brackets and a closing line. With no coupon price, both price lines show the
        // same lowest price.
        stringBuilder = new StringBuilder();
        code = getIntent().getStringExtra("code");
        if (bean.getPriceInfo().getLowestCouponPrice() > 0) {
            stringBuilder.append(bean.getSkuName()).append("\n-------\n").append("原价：").append(NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())).append("\n")
                    .append("现价：").append(NumberUtils.formatNumber(bean.getPriceInfo().getLowestCouponPrice())).append("\n")
                    .append("-------\n").append("打开-> ,(")
                    .append(code).append("),\n").append("去【京东】\u8290\u5574");
        } else {
            stringBuilder.append(bean.getSkuName()).append("\n-------\n").append("原价：").append(NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())).append("\n")
                    .append("现价：").append(NumberUtils.formatNumber(bean.getPriceInfo().getLowestPrice())).append("\n")
                    .append("-------\n").append("打开-> ,(")
                    .append(code).append("),\n").append("去【京东】\u8290\u5574");
        }
        // A shorter form without price lines, shown on the page itself.
        tvCopyTo.setText("打开-> ,(" + code + ")去【京东】\u8290\u5574");

        // Runs last, so the QR code and the delayed screenshot come after every view above has
        // been filled.
        getEQ();
    }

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
        tvCopyTo = findViewById(R.id.tvCopyTo);
        // Only these seven views take clicks, and all of them are routed to onClick.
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
        // Taps arriving before getEQ's delayed callback are dropped, so no share can start before
        // the first save attempt.
        if (!load)
            return;
        int id = v.getId();
        if (id == R.id.tvShareText) {
            // The copy happens before the permission flow, so the text reaches the clipboard even
            // if storage permission is refused.
            PelraniaUtils.copy(this, stringBuilder.toString());
            ToastUtils.showCenterText("文案已复制到剪贴板");
            // With type 0, the board callback shares stringBuilder as text to whichever platform
            // is picked.
            type = 0;
            showRequestPermissionAlertWindow();
        } else if (id == R.id.tvShareImg) {
            // With type 1, the board gains the save-to-phone button and platforms receive the
            // captured bitmap.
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
            // The viewer needs the saved screenshot, so before the first successful save this tap
            // does nothing.
            if (fileName == null) {
                return;
            }
            // This local list shadows the URL field and holds only the screenshot path, so the
            // viewer shows the saved page rather than the product images.
            List<String> list = new ArrayList<>();
            list.add(fileName);
            it.liuting.imagetrans.i.a(this)
                    .a(list) // 要查看的图片列表
                    .a(0) // 从第几张开始查看
                    .a(new f() {  // 需要返回一个 ImageView 的回调
                        @Override
                        public ImageView getImageView(int index) {
                            return ivIcon;
                        }
                    })
                    .a(new MyImageLoad()) // 图片加载
                    .a(new MyProgressBarGet()) // 进度条显示
                    .a(new MyImageTransAdapter()) // 自定义的图片转换适配器
                    .a();
        }
    }


    public void onShare(SHARE_MEDIA... share_medias) {
        // 首次调用只把页面截图保存为文件，不弹出分享面板
        if (fileType != 0) {
            // With fileType 1 or 2, the scroll view is captured and written under the external
            // storage "mss" folder, named by the current millisecond time. fileType is reset to 0,
            // so later calls skip the capture and go straight to the board.
            view = BitmapUtils.getViewBitmap(sv);
            String fileName1 = "" + System.currentTimeMillis();
            // fileName briefly holds only the folder, then gains the name and extension: the
            // folder ".../mss/" and the name "123" give ".../mss/123.png".
            fileName = Environment.getExternalStorageDirectory().getPath() + "/mss/";
            BitmapUtils.saveBitmap(view, fileName, fileName1);
            fileName = fileName + fileName1 + ".png";
            // Read before the reset, because the reset would otherwise hide whether this was a
            // save-only call.
            boolean onlySave = fileType == 1;
            fileType = 0;
            if (onlySave) {
                return;
            }
        }
        ShareAction shareAction = new ShareAction(this);
        shareAction.setDisplayList(share_medias);
        if (type == 1) {
            // The extra button is keyed "shouji". Tapping it writes nothing new, because the file
            // already exists from the capture; it only shows the path.
            shareAction.addButton("保存到手机", "shouji", "ic_shouji", "ic_shouji");
        }
        shareAction.setShareboardclickCallback(new ShareBoardlistener() {
                                                   @Override
                                                   public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
                                                       Logger.error("snsPlatform " + snsPlatform.mKeyword);
                                                       // For type 0, the text is shared to the chosen
                                                       // platform, and the button keyword is not checked.
                                                       if (type == 0) {
                                                           new ShareAction(ShareJD2Activity.this)
                                                                   .withText(stringBuilder.toString())
                                                                   .setPlatform(share_media)
                                                                   .setCallback(shareListener)
                                                                   .share();
                                                           return;
                                                       }
                                                       if (snsPlatform.mKeyword.equals("shouji")) {
                                                           ToastUtils.showCenterText("图片已保存到手机,路径:" + fileName);
                                                           return;
                                                       }
                                                       // The image is built from the captured bitmap and
                                                       // uses itself as its thumbnail.
                                                       UMImage image = new UMImage(ShareJD2Activity.this, ShareJD2Activity.this.view);
                                                       image.setThumb(image);

                                                       new ShareAction(ShareJD2Activity.this)
                                                               .withMedia(image)
                                                               .setPlatform(share_media)
                                                               .setCallback(shareListener)
                                                               .share();
                                                   }
                                               }
        );

        // Opens the board at the bottom with circular item backgrounds.
        ShareBoardConfig config = new ShareBoardConfig();
        config.setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM);
        config.setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR);
        shareAction.open(config);
    }

    /**
     * Each share outcome is only logged, and the user gets no message.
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
        // Every result is passed on to the UMeng share API so that shares returning from a
        // platform app can reach their listeners.
        com.umeng.socialize.UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void showRequestPermissionAlertWindow() {
        // Below Android 6.0, storage permissions are granted at install, so onShare runs without a
        // runtime check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] array = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE};
            boolean has = b.a((Context) this, array);
            if (has) {
                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
            } else {
                c_2.a(this).a(
                        Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
                        .a(new a_2() {
                            @Override
                            public void permissionGranted() {
                                onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                            }

                            @Override
                            public void permissionDenied() {
                                // A refused initial save turns fileType 1 into 2. If permission is
                                // granted later, the next share tap still captures and saves the
                                // screenshot, then goes on to open the board instead of stopping
                                // after the save.
                                if (fileType == 1) {
                                    fileType = 2;
                                }
                                ShareJD2Activity.openSettingActivity(ShareJD2Activity.this, "该功能需要开启权限，点击“设置”-“权限管理”打开所需权限");
                            }
                        }).a();
            }
        } else {
            onShare(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
        }
    }

    /**
     * The dialog's "设置" button opens this app's details page in system settings so the user can
     * grant the permission there.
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

    /**
     * The "关闭" button has a null listener, so it only dismisses the dialog.
     */
    private static void showMessageOKCancel(Activity activity, String message, DialogInterface.OnClickListener onClickListener) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton("设置", onClickListener)
                .setNegativeButton("关闭", null)
                .create()
                .show();
    }

    public void getEQ() {
        // The QR code of the invite code is set at size 240 before the delayed task, so it appears
        // in the screenshot.
        Bitmap qrCode = QrCodeUtils.createQrCode(code, 240);
        ivEWM.setImageBitmap(qrCode);
        // 稍后开放点击，并先保存一次页面截图
        TaskScheduler.getInstance().schedule(1000L, new TaskScheduler.DelayedCallback() {
            @Override
            public void postDelayed() {
                // load is set before fileType and the permission flow, so clicks work even if the
                // save is refused.
                load = true;
                fileType = 1;
                showRequestPermissionAlertWindow();
            }
        });
    }
}

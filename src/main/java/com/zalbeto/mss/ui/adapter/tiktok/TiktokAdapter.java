/*
 * Binds a list of product-video records to pages of a swiping pager: each page shows a video
 * poster, shop details, product price, coupon, expected income and like count, and has buttons
 * that post numbered events on the default EventBus. Page views are recycled through a pool:
 * destroyItem detaches a view, cancels that page's video preload task and stores the view, and
 * instantiateItem takes pooled views first and inflates only when the pool is empty. A ViewHolder
 * kept in each view's tag carries the looked-up child views across reuse, so every bind must reset
 * every field it touches.
 */
package com.zalbeto.mss.ui.adapter.tiktok;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.bumptech.glide.Glide;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.maosso.applibs.R;
import com.zalbeto.mss.event.VideoListEvent;
import com.zalbeto.mss.ui.adapter.tiktok.cache.PreloadManager;
import com.zalbeto.mss.util.AnimationUtil;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class TiktokAdapter extends PagerAdapter {

    /**
     * Holds the caller's list itself, so changes to it must be followed by notifyDataSetChanged
     * for the pager to see them.
     */
    private List<HaoDanKuDataBean> mVideoBeans;
    /**
     * Detached page views waiting for reuse. Filled only by destroyItem and drained from the front
     * by instantiateItem.
     */
    private List<View> mViewPool = new ArrayList<>();

    public TiktokAdapter(List<HaoDanKuDataBean> videoBeans) {
        mVideoBeans = videoBeans;
    }

    @Override
    public int getCount() {
        // A null list counts as zero pages rather than failing.
        return mVideoBeans == null ? 0 : mVideoBeans.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, final int position) {
        final Context context = container.getContext();
        View itemView = null;
        // Takes the oldest pooled view; with an empty pool itemView stays null and a new one is
        // inflated below.
        if (mViewPool.size() > 0) {
            itemView = mViewPool.get(0);
            mViewPool.remove(0);
        }
        ViewHolder viewHolder = null;
        if (itemView == null) {
            // attachToRoot is false because the view is added to the container by hand at the end
            // of this method.
            itemView = LayoutInflater.from(context).inflate(R.layout.item_video_play, container, false);
            viewHolder = new ViewHolder(itemView);
        } else {
            // A pooled view already carries its holder, since the ViewHolder constructor stores
            // itself as the view's tag.
            viewHolder = (ViewHolder) itemView.getTag();
        }
        HaoDanKuDataBean videoBean = mVideoBeans.get(position);
        Glide.with(viewHolder.video.getContext())
                .load(videoBean.getDynamic_image())
                .into(viewHolder.video.posterImageView);
        //商店信息
        // 商店名称
        if (TextUtils.isEmpty(videoBean.getShopname())) {
            // Empty values are written as "" rather than skipped, so a recycled view cannot keep
            // the previous product's text.
            viewHolder.tvShopTitle.setText("");
        } else {
            viewHolder.tvShopTitle.setText(videoBean.getShopname());
        }
        Glide.with(context).load(R.mipmap.ic_shop).placeholder(R.mipmap.ic_shop).error(R.mipmap.ic_shop).into(viewHolder.ivShopIcon);
        // 商店描述
        if (TextUtils.isEmpty(videoBean.getItemdesc())) {
            viewHolder.tvShopDesc.setText("");
        } else {
            viewHolder.tvShopDesc.setText(videoBean.getItemdesc());
        }
        // 商品详情
        // 标题
        if (TextUtils.isEmpty(videoBean.getItemshorttitle())) {
            viewHolder.tvHorizontalTitle.setText("");
        } else {
            if (videoBean.getItemshorttitle().length() > 3) {
                // Titles longer than three characters get three prefix characters painted
                // transparent, so the title is pushed right by a blank gap of that width.
                SpannableStringBuilder style = new SpannableStringBuilder("缩啊a" + videoBean.getItemshorttitle());
                // Spans characters 0 to 3, exactly the length of the three-character prefix, so
                // the title itself keeps its normal colour.
                style.setSpan(new ForegroundColorSpan(Color.TRANSPARENT), 0, 3, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                viewHolder.tvHorizontalTitle.setText(style);
            } else {
                viewHolder.tvHorizontalTitle.setText(videoBean.getItemshorttitle());
            }
        }
        Glide.with(context).load(videoBean.getItempic()).placeholder(R.drawable.default_error).error(R.drawable.default_error).into(viewHolder.ivHorizontalIcon);
        // 券后价
        if (TextUtils.isEmpty(videoBean.getItemendprice())) {
            viewHolder.tvHorizontalMoney.setText("");
        } else {
            viewHolder.tvHorizontalMoney.setText(videoBean.getItemendprice());
        }
        // 原价
        if (TextUtils.isEmpty(videoBean.getItemprice())) {
            viewHolder.tvHorizontalOriginalPrice.setText("");
        } else {
            // With a price of "59.9" this shows "¥59.9".
            viewHolder.tvHorizontalOriginalPrice.setText("¥" + videoBean.getItemprice());
        }
        // 中线
        viewHolder.tvHorizontalOriginalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
        // 月销量
        if (TextUtils.isEmpty(videoBean.getItemsale())) {
            viewHolder.tvHorizontalNumber.setText("月销0件");
        } else {
            // Long.parseLong throws NumberFormatException when the sale count is not a whole
            // number, so a non-empty value must hold digits only.
            viewHolder.tvHorizontalNumber.setText("月销" + PelraniaUtils.wanJian(Long.parseLong(videoBean.getItemsale())) + "件");
        }
        // 是否tmall
        if (!TextUtils.isEmpty(videoBean.getShoptype()) && videoBean.getShoptype().equals("B")) {
            // Only the exact value "B" picks ic_tianmao; any other value, including an empty one,
            // picks ic_taobao.
            viewHolder.ivHorizontalType.setImageResource(R.drawable.ic_tianmao);
        } else {
            viewHolder.ivHorizontalType.setImageResource(R.drawable.ic_taobao);
        }
        // 有无优惠券
        if (!TextUtils.isEmpty(videoBean.getCouponmoney()) && Double.parseDouble(videoBean.getCouponmoney()) > 0) {
            // 有优惠券
            viewHolder.llHorizontalTicket.setVisibility(View.VISIBLE);
            // 中线显示
            viewHolder.tvHorizontalOriginalPrice.setVisibility(View.VISIBLE);
            // 设置优惠券金额
            viewHolder.tvHorizontalTicketMoney.setText(videoBean.getCouponmoney());
        } else {
            // 无优惠券
            viewHolder.llHorizontalTicket.setVisibility(View.GONE);
            // 中线隐藏
            viewHolder.tvHorizontalOriginalPrice.setVisibility(View.GONE);
            // 设置原价
            viewHolder.tvHorizontalMoney.setText(videoBean.getItemprice());
            // 把优惠券设置为空
            viewHolder.tvHorizontalTicketMoney.setText("");
        }
        // 预计收入
        // 有无收入
        if (!TextUtils.isEmpty(videoBean.getTkrates()) && Double.parseDouble(videoBean.getTkrates()) > 0
                && !TextUtils.isEmpty(videoBean.getItemendprice())) {
            // 有收入
            double money = NumberUtils.calcCommission(Double.parseDouble(videoBean.getItemendprice()), Double.parseDouble(videoBean.getTkrates()), 0);
            // Both the price after coupon and the rate must parse as numbers here. The result is
            // formatted by NumberUtils and placed into the yjsy string resource.
            viewHolder.tvHorizontalIncome.setText(context.getString(R.string.yjsy, NumberUtils.formatNumber(money)));
        } else {
            // 无收入
            viewHolder.tvHorizontalIncome.setText(context.getString(R.string.yjsy, "0.0"));
        }
        // 点赞数
        if (!TextUtils.isEmpty(videoBean.getDy_video_like_count())) {
            viewHolder.tvSeeNum.setText(videoBean.getDy_video_like_count() + " 点赞");
        } else {
            viewHolder.tvSeeNum.setText("0 点赞");
        }
        // Listeners are set again on each bind, so a recycled view reports its current position,
        // not the one it had before. Codes 0 to 5 mark which of the six views was clicked; what
        // each code does is up to the event's subscribers.
        viewHolder.ivCollect.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(0, position));
        });
        viewHolder.ivCopyTitle.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(1, position));
        });
        viewHolder.ivClose.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(2, position));
        });
        viewHolder.ivShare.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(3, position));
        });
        viewHolder.llHorizontal.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(4, position));
        });
        viewHolder.toShop.setOnClickListener(v -> {
            EventBus.getDefault().post(new VideoListEvent(5, position));
        });
        // A copy is needed because viewHolder is reassigned above and so cannot be captured by the
        // lambdas below.
        ViewHolder finalViewHolder = viewHolder;
        // Hides the button that opened the panel, slides llRight in from the right, and shows
        // llRight and llShop only when that slide ends.
        viewHolder.ivShang.setOnClickListener(v -> {
            finalViewHolder.ivShang.setVisibility(View.GONE);
            Animation inAnim = AnimationUtils.makeInAnimation(context, false);
            finalViewHolder.llRight.startAnimation(inAnim);
            // Setting the listener right after startAnimation still catches the end, because the
            // animation only advances when the view is next drawn.
            inAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalViewHolder.llRight.setVisibility(View.VISIBLE);
                    finalViewHolder.llShop.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            // setAnimation attaches without starting; since llShop is made visible when the slide
            // ends, this animation plays as it appears.
            finalViewHolder.llShop.setAnimation(AnimationUtil.moveToViewLocation());
        });
        // Does the reverse of ivShang: llShop gets its move-down animation, llRight slides out to
        // the right, and once that ends both are hidden and ivShang comes back.
        viewHolder.ivXia.setOnClickListener(v -> {
            finalViewHolder.llShop.setAnimation(AnimationUtil.moveToViewBottom());
            Animation outAnim = AnimationUtils.makeOutAnimation(context, true);
            finalViewHolder.llRight.startAnimation(outAnim);
            outAnim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    finalViewHolder.llRight.setVisibility(View.GONE);
                    finalViewHolder.llShop.setVisibility(View.GONE);
                    finalViewHolder.ivShang.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        });
        // Records which page this holder was last bound to.
        viewHolder.mPosition = position;
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        View itemView = (View) object;
        container.removeView(itemView);
        // The position is used to find the record whose video URL keyed the preload task.
        HaoDanKuDataBean videoBean = mVideoBeans.get(position);
        Context context = container.getContext();
        // Cancels any pending preload of this page's video, so pages that left the pager stop
        // fetching.
        PreloadManager.getInstance(context).removePreloadTask(videoBean.getDy_video_url());
        mViewPool.add(itemView);
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // instantiateItem returns the page view itself as the key object, so identity comparison
        // is enough.
        return view == o;
    }

    /**
     * Caches the child views of one page so that rebinding a pooled view skips the lookups.
     */
    public static class ViewHolder {

        /**
         * Written on every bind; holds the page index the view currently shows.
         */
        public int mPosition;

        /**
         * 播放器
         */
        public JzvdStdTikTok video;
        /**
         * 播放/暂停
         */
        public ImageView ivPlay;
        /**
         * 商店描述
         */
        public TextView tvShopDesc;
        /**
         * 商品图标
         */
        public YLCircleImageView ivHorizontalIcon;
        /**
         * 商品名称
         */
        public TextView tvHorizontalTitle;
        /**
         * 商品来源图片
         */
        public ImageView ivHorizontalType;
        /**
         * 优惠券
         */
        public TextView tvHorizontalTicketMoney;
        /**
         * 优惠券根布局
         */
        public LinearLayout llHorizontalTicket;
        /**
         * 预计收益
         */
        public TextView tvHorizontalIncome;
        /**
         * 券后价
         */
        public TextView tvHorizontalMoney;
        /**
         * 原价
         */
        public TextView tvHorizontalOriginalPrice;
        /**
         * 月销量
         */
        public TextView tvHorizontalNumber;
        /**
         * 对应商品
         */
        public LinearLayout llHorizontal;
        /**
         * 商品信息
         */
        public View llShop;
        /**
         * 收藏图片
         */
        public ImageView ivCollect;
        /**
         * 复制按钮
         */
        public ImageView ivCopyTitle;
        /**
         * 分享按钮
         */
        public ImageView ivShare;
        /**
         * 关闭按钮
         */
        public ImageView ivClose;
        /**
         * 商店头像
         */
        public YLCircleImageView ivShopIcon;
        /**
         * 商店名称
         */
        public TextView tvShopTitle;
        /**
         * 点赞数
         */
        public TextView tvSeeNum;
        /**
         * 去商店购买
         */
        public TextView toShop;
        /**
         * 显示分享栏
         */
        public ImageView ivShang;
        /**
         * 关闭分享栏
         */
        public ImageView ivXia;
        /**
         * 分享栏
         */
        public View llRight;

        ViewHolder(View item) {
            // The tag is set first so that instantiateItem can later get this holder back from a
            // pooled view with getTag.
            item.setTag(this);
            // Each cast assumes the view type declared in item_video_play; a different type under
            // one of these ids throws ClassCastException here.
            video = (JzvdStdTikTok) item.findViewById(R.id.video);
            ivPlay = (ImageView) item.findViewById(R.id.ivPlay);
            tvShopDesc = (TextView) item.findViewById(R.id.tvShopDesc);
            ivHorizontalIcon = (YLCircleImageView) item.findViewById(R.id.ivHorizontalIcon);
            tvHorizontalTitle = (TextView) item.findViewById(R.id.tvHorizontalTitle);
            ivHorizontalType = (ImageView) item.findViewById(R.id.ivHorizontalType);
            tvHorizontalTicketMoney = (TextView) item.findViewById(R.id.tvHorizontalTicketMoney);
            llHorizontalTicket = (LinearLayout) item.findViewById(R.id.llHorizontalTicket);
            tvHorizontalIncome = (TextView) item.findViewById(R.id.tvHorizontalIncome);
            tvHorizontalMoney = (TextView) item.findViewById(R.id.tvHorizontalMoney);
            tvHorizontalOriginalPrice = (TextView) item.findViewById(R.id.tvHorizontalOriginalPrice);
            tvHorizontalNumber = (TextView) item.findViewById(R.id.tvHorizontalNumber);
            llHorizontal = (LinearLayout) item.findViewById(R.id.llHorizontal);
            llShop = (View) item.findViewById(R.id.llShop);
            ivCollect = (ImageView) item.findViewById(R.id.ivCollect);
            ivCopyTitle = (ImageView) item.findViewById(R.id.ivCopyTitle);
            ivShare = (ImageView) item.findViewById(R.id.ivShare);
            ivClose = (ImageView) item.findViewById(R.id.ivClose);
            ivShopIcon = (YLCircleImageView) item.findViewById(R.id.ivShopIcon);
            tvShopTitle = (TextView) item.findViewById(R.id.tvShopTitle);
            tvSeeNum = (TextView) item.findViewById(R.id.tvSeeNum);
            toShop = (TextView) item.findViewById(R.id.toShop);
            ivShang = (ImageView) item.findViewById(R.id.ivShang);
            ivXia = (ImageView) item.findViewById(R.id.ivXia);
            llRight = (View) item.findViewById(R.id.llRight);
        }
    }
}

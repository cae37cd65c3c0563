/*
 * Binds cards of a shared-post feed from HaoDanKuDataBean items: post text, comment, title, time,
 * share count, prices and a three-column grid of images. Tapping a grid image passes the post's
 * image list and the tapped index to the imagetrans library. The card's buttons don't act
 * themselves; each reports its position and a fixed action code to the ItemListener set through
 * setListener. Copying by long-press on the text is the only action handled here.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.TimeUtil;
import com.pelrania.myutils.adapter.BaseListAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.pelrania.myutils.adapter.ItemCallback;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.network.NumberUtils;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.util.PelraniaUtils;
import com.zalbeto.mss.util.imageload.MyImageLoad;
import com.zalbeto.mss.util.imageload.MyImageTransAdapter;
import com.zalbeto.mss.util.imageload.MyProgressBarGet;

import java.util.List;

public class FindHDKAdapter extends BaseListAdapter<HaoDanKuDataBean> {
    /**
     * Read when a button is clicked, not when binding, so a listener set after rows are bound
     * still receives clicks; while it is null, the buttons do nothing.
     */
    private ItemListener listener;

    /**
     * The ItemCallback goes to BaseListAdapter, and the button listener is set separately with
     * setListener.
     */
    public FindHDKAdapter(Context context, List<HaoDanKuDataBean> data, ItemCallback<HaoDanKuDataBean> itemCallback) {
        super(context, data, itemCallback);

    }

    @Override
    public void convert(BaseViewHolder holder, final HaoDanKuDataBean bean, final int position) {

        // Items marked isEnd get no binding at all.
        if (bean.isEnd){
            return;
        }
        // The first card gets 12 dp above and below and later cards only 12 dp below, so the gap
        // between any two cards stays 12 dp.
        if (position == 0) {
            holder.getView(R.id.ll).setPadding(0, DimenUtils.dp2px(mContext, 12f), 0, DimenUtils.dp2px(mContext, 12f));
        } else {
            holder.getView(R.id.ll).setPadding(0, 0, 0, DimenUtils.dp2px(mContext, 12f));
        }
        if (TextUtils.isEmpty(bean.getCopy_content())) {
            holder.setText(R.id.tvContent, "");
        } else {
            // fromHtml turns tags and entities into plain text, and a literal "<br>" that comes
            // out of it, for example one written as escaped entities, is then turned into a line
            // break.
            String x= Html.fromHtml(bean.getCopy_content()).toString();
            holder.setText(R.id.tvContent, x.replace("<br>","\n") );
        }
        holder.getTextView(R.id.tvContent).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Copies the text as it is currently shown; returning false leaves the long click
                // unconsumed.
                PelraniaUtils.copy(mContext,holder.getTextView(R.id.tvContent).getText().toString());
                ToastUtils.showCenterText("复制成功");
                return false;
            }
        });

        holder.setText(R.id.tvShare, bean.getDummy_click_statistics());
        // show_time must be a numeric string, because a non-numeric value makes Long.parseLong
        // throw.
        holder.setText(R.id.tvTime, TimeUtil.formatTime(Long.parseLong(bean.getShow_time())));
        // Only the part before the first "|" is shown, so "nice|extra" shows "nice"; the pipe is
        // escaped because split takes a regex.
        if (bean.getCopy_comment().contains("|")){
            String[] mss = bean.getCopy_comment().split("\\|");
            holder.setText(R.id.tvPL, Html.fromHtml(mss[0]).toString().replace("<br>","\n"));
        }else {
            holder.setText(R.id.tvPL, Html.fromHtml(bean.getCopy_comment()).toString().replace("<br>","\n"));
        }

        if (TextUtils.isEmpty(bean.getTitle())) {
            holder.setText(R.id.tvHorizontalTitle, "");
        } else {
            holder.setText(R.id.tvHorizontalTitle, bean.getTitle());
        }


        Glide.with(mContext).load(bean.getSola_image())
                .placeholder(R.drawable.default_error)
                .error(R.drawable.default_error)
                .into(holder.getImageView(R.id.ivIcon));

        // Prices are parsed as doubles: an empty or non-positive value shows "¥0.0", and a
        // non-numeric one makes parseDouble throw.
        if (!TextUtils.isEmpty(bean.getItemendprice()) && Double.parseDouble(bean.getItemendprice()) > 0) {
            holder.setText(R.id.tvQHJ, "¥" + NumberUtils.formatNumber(Double.parseDouble(bean.getItemendprice())));
        } else {
            holder.setText(R.id.tvQHJ, "¥0.0");
        }

        if (!TextUtils.isEmpty(bean.getCouponmoney()) && Double.parseDouble(bean.getCouponmoney()) > 0) {
            holder.setText(R.id.tvQuan, "¥" + NumberUtils.formatNumber(Double.parseDouble(bean.getCouponmoney())));
        } else {
            holder.setText(R.id.tvQuan, "¥0.0");
        }

        // Estimated earnings use the end price and tkrates, and are shown only when tkrates is
        // positive and an end price is given.
        if (!TextUtils.isEmpty(bean.getTkrates()) && Double.parseDouble(bean.getTkrates()) > 0
                && !TextUtils.isEmpty(bean.getItemendprice())) {
            double ygzNumber = NumberUtils.calcCommission(Double.parseDouble(bean.getItemendprice()), Double.parseDouble(bean.getTkrates()), 0);
            holder.setText(R.id.tvYGZ, "¥" + NumberUtils.formatNumber(ygzNumber));
        } else {
            holder.setText(R.id.tvYGZ, "¥0.0");
        }


        // A new image adapter is created and attached on every bind, replacing the previous
        // item's, and the grid helper is called each time with 3 columns.
        FindHDKImgAdapter findHDKImgAdapter = new FindHDKImgAdapter(mContext, bean.getItempic2(), R.layout.item_find_pyq_img);
        RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
        XRecyclerViewHelper.init().setGridLayoutVERTICAL(mContext, recyclerView, 3);
        recyclerView.setAdapter(findHDKImgAdapter);
        findHDKImgAdapter.setListener(new ItemListener() {
            @Override
            public void onListener(int imagePosition, int action) {
                // The imagetrans call chain gets the post's image list, the tapped index, a lookup
                // from child index to that grid cell's ivIcon, and the app's loader, progress and
                // adapter objects.
                it.liuting.imagetrans.i.a(mContext)
                        .a(bean.getItempic2())
                        .a(imagePosition)
                        .a(childPosition -> (ImageView) recyclerView.getChildAt(childPosition).findViewById(R.id.ivIcon))
                        .a(new MyImageLoad())
                        .a(new MyProgressBarGet())
                        .a(new MyImageTransAdapter(mContext, bean.getItempic2()))
                        .a();
            }
        });

        // Action codes follow the views: 0 llToDetails, 1 tvShare, 2 tvSaveImg, 3 tvCopyText, 4
        // tvCopyTkl, 5 tvCopyPL. The position reported is the one captured at bind time.
        holder.getView(R.id.llToDetails).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 0);
            }
        });

        holder.getView(R.id.tvShare).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 1);
            }
        });

        holder.getView(R.id.tvSaveImg).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 2);
            }
        });

        holder.getView(R.id.tvCopyText).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 3);
            }
        });


        holder.getView(R.id.tvCopyTkl).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 4);
            }
        });

        holder.getView(R.id.tvCopyPL).setOnClickListener(view -> {
            if (listener != null) {
                listener.onListener(position, 5);
            }
        });
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}

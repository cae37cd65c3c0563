/*
 * Binds one feed post per row: its copy text, share count, post time and a three-column grid of
 * its goods, and passes button taps to an ItemListener as a (position, action code) pair. Rows
 * whose bean has isEnd set are left unbound. Each bind builds a fresh FindHDKImgGoodsAdapter for
 * the nested grid, so the grid's goods and their taps are handled by that adapter. setListener can
 * be called before or after binding, since every click handler reads the listener field at tap
 * time and skips the call while it is null.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.TimeUtil;
import com.pelrania.myutils.adapter.BaseAdapter;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.pelrania.myutils.adapter.MultiItemTypeSupport;
import com.dalmenex.mvp.bean.HaoDanKuDataBean;
import com.dalmenex.network.ToastUtils;
import com.jcodecraeer.xrecyclerview.recycler.XRecyclerViewHelper;
import com.maosso.applibs.R;
import com.zalbeto.mss.i.ItemListener;
import com.zalbeto.mss.util.PelraniaUtils;

import java.util.List;

public class FindHDKGoodsAdapter extends BaseAdapter<HaoDanKuDataBean> {

    public FindHDKGoodsAdapter(Context context, List<HaoDanKuDataBean> mData, MultiItemTypeSupport<HaoDanKuDataBean> support) {
        super(context, mData, support);
    }

    @Override
    public void convert(final BaseViewHolder holder, HaoDanKuDataBean bean, final int position) {
        // A bean with isEnd set gets no padding, text or click handlers at all; the method returns
        // before touching any view.
        if (bean.isEnd) {
            return;
        }
        // Only the first row gets 12dp above as well as below; every other row relies on the
        // previous row's bottom padding, so the gap between rows stays 12dp rather than 24dp.
        if (position == 0) {
            holder.getView(R.id.ll).setPadding(0, DimenUtils.dp2px(mContext, 12.0F), 0, DimenUtils.dp2px(mContext, 12.0F));
        } else {
            holder.getView(R.id.ll).setPadding(0, 0, 0, DimenUtils.dp2px(mContext, 12.0F));
        }

        if (TextUtils.isEmpty(bean.getCopy_text())) {
            holder.setText(R.id.tvContent, "");
        } else {
            // Html.fromHtml turns markup and entities into plain text, but a literal "<br>" can
            // still survive when it arrived entity-escaped, so the second pass turns those into
            // line breaks too.
            String toHtml = Html.fromHtml(bean.getCopy_text()).toString();
            toHtml = toHtml.replace("<br>", "\n");
            holder.setText(R.id.tvContent, toHtml);
        }

        // Long-pressing copies whatever tvContent currently shows, that is the converted text and
        // not the raw copy_text; returning false leaves the long click unconsumed.
        holder.getTextView(R.id.tvContent).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                PelraniaUtils.copy(mContext, holder.getTextView(R.id.tvContent).getText().toString());
                ToastUtils.showCenterText("复制成功");
                return false;
            }
        });


        holder.setText(R.id.tvShare, bean.getShare_times());

        // addtime must hold text that parses as a long; a blank or non-numeric value throws
        // NumberFormatException while the row is bound.
        holder.setText(R.id.tvTime, TimeUtil.formatDateTime(Long.parseLong(bean.getAddtime())));


        // These four views are hidden on every bind, whatever the bean holds.
        holder.setVisible(R.id.llPL, false);
        holder.setVisible(R.id.llToDetails, false);
        holder.setVisible(R.id.tvCopyTkl, false);
        holder.setVisible(R.id.tvSaveImg, false);


        // A null item_data leaves the grid as it was; otherwise a new three-column adapter over
        // the post's goods replaces any adapter the recycled holder still had.
        if (bean.getItem_data() != null) {
            FindHDKImgGoodsAdapter adapter = new FindHDKImgGoodsAdapter(mContext, bean.getItem_data(), R.layout.item_find_hhzc_img);
            RecyclerView recyclerView = (RecyclerView) holder.getView(R.id.recyclerView);
            XRecyclerViewHelper.init().setGridLayoutVERTICAL(mContext, recyclerView, 3);
            recyclerView.setAdapter(adapter);
        }


        // Action codes sent with the position are 0 details, 1 share, 3 copy text, 4 copy tkl and
        // 5 copy PL, so the receiver must map the same numbers.
        holder.getView(R.id.llToDetails).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 0);
                }
            }
        });

        holder.getView(R.id.tvShare).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 1);
                }
            }
        });

        holder.getView(R.id.tvSaveImg).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        holder.getView(R.id.tvCopyText).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 3);
                }
            }
        });

        holder.getView(R.id.tvCopyTkl).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 4);
                }
            }
        });

        holder.getView(R.id.tvCopyPL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onListener(position, 5);
                }
            }
        });
    }


    /**
     * Receiver for the row actions; while it is null, taps do nothing.
     */
    private ItemListener listener;

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }
}

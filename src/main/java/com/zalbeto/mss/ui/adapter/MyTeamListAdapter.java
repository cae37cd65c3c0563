/*
 * Binds team members (FansBean) to list rows, showing name, phone, join time and a level label,
 * with an empty string for any empty text field.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.pelrania.myutils.adapter.BaseViewHolder;
import com.dalmenex.sticky.BaseHeaderAdapter;
import com.dalmenex.mvp.bean.FansBean;
import com.maosso.applibs.R;

import java.util.List;

public class MyTeamListAdapter extends BaseHeaderAdapter<FansBean> {

    public MyTeamListAdapter(Context context, List<FansBean> data, int layoutId) {
        super(context, data, layoutId);
    }

    /**
     * The avatar is loaded from one fixed remote image for every member, never from a bean field.
     */
    @Override
    public void convert(BaseViewHolder holder, FansBean t, int position) {
        //头像
        Glide.with(context).load("https://c-ssl.duitang.com/uploads/item/201704/27/20170427155254_Kctx8.thumb.700_0.jpeg").into(holder.getImageView(R.id.ivIcon));

        if (TextUtils.isEmpty(t.getName())) {
            holder.setText(R.id.tvUserName, "");
        } else {
            holder.setText(R.id.tvUserName, t.getName());
        }
        if (TextUtils.isEmpty(t.getMobile())) {
            holder.setText(R.id.tvPhone, "");
        } else {
            holder.setText(R.id.tvPhone, t.getMobile());
        }


        if (TextUtils.isEmpty(t.getCreated_at())) {
            holder.setText(R.id.tvTime, "");
        } else {
            holder.setText(R.id.tvTime, t.getCreated_at());
        }

        // Only is_operator == 1 shows the yunyingshang label; 0 and every other value show
        // chaojihuiyuan.
        if (t.getIs_operator() == 1) {
            holder.setText(R.id.tvVip, context.getString(R.string.yunyingshang));
        } else {
            holder.setText(R.id.tvVip, context.getString(R.string.chaojihuiyuan));

        }
    }
}

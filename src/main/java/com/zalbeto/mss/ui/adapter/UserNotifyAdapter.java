/*
 * Builds one view per notifying user. getRootView creates the view, its text shows the user's
 * desc, and its image loads the avatar, with ic_touxiang shown while loading and on error.
 */
package com.zalbeto.mss.ui.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.UserBean;
import com.maosso.applibs.R;

import java.util.List;

import me.bakumon.library.a.a_2;

public class UserNotifyAdapter extends a_2<UserBean> {
    private Context context;
    /**
     * These two fields are rebound to the children of the newest view on every getView call, so
     * they only point into the last view built.
     */
    private TextView tvContent;
    private ImageView ivUserHead;

    public UserNotifyAdapter(Context context, List<UserBean> data) {
        super(context, data);
        this.context = context;
    }

    @Override
    public View getView(int position) {
        View view = getRootView(R.layout.item_user_notify);
        initViews(view);
        tvContent.setText(mData.get(position).getDesc());
        Glide.with(context)
                .load(mData.get(position).getAvatar())
                .placeholder(R.drawable.ic_touxiang)
                .error(R.drawable.ic_touxiang)
                .into(ivUserHead);
        return view;
    }

    private void initViews(View view) {
        tvContent = view.findViewById(R.id.tvContent);
        ivUserHead = view.findViewById(R.id.ivUserHead);
    }

}

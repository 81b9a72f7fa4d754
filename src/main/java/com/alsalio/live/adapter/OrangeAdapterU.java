package com.alsalio.live.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.common.adapter.RefreshAdapter;
import com.alsalio.common.glide.ImgLoader;
import com.alsalio.live.R;
import com.alsalio.live.bean.OrangeUBean;

public class OrangeAdapterU extends RefreshAdapter<OrangeUBean> {

    private OnHeadClickListener mOnHeadClickListener;

    public OrangeAdapterU(Context context) {
        super(context);
    }

    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        mOnHeadClickListener = onHeadClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_orange, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final OrangeUBean bean = mList.get(position);
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
        ((TextView) itemView.findViewById(R.id.name)).setText(bean.getUserinfo().getUser_nicename());
        ((TextView) itemView.findViewById(R.id.score)).setText(bean.getScore());
        ImageView avatar = itemView.findViewById(R.id.avatar);
        ImgLoader.displayAvatar(mContext, bean.getUserinfo().getAvatar(), avatar);
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mOnHeadClickListener.setOnHeadClick(v, bean);
            }
        });
    }

    public interface OnHeadClickListener {
        void setOnHeadClick(View v, OrangeUBean bean);
    }
}

/*
 * Binds LiveBean items to item_main_home_near rows showing cover, name, title and distance, and
 * reports row taps through the listener inherited from RefreshAdapter.
 */
package com.alsalio.main.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alsalio.common.adapter.RefreshAdapter;
import com.alsalio.common.glide.ImgLoader;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.main.R;

public class MainHomeNearAdapter extends RefreshAdapter<LiveBean> {

    public MainHomeNearAdapter(Context context) {
        super(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_main_home_near, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final LiveBean bean = mList.get(position);
        View itemView = holder.itemView;
        // The avatar URL fills the cover image, and distance is shown as the text the server sent.
        ImgLoader.displayAvatar(mContext, bean.getAvatar(), (ImageView) itemView.findViewById(R.id.cover));
        ((TextView) itemView.findViewById(R.id.name)).setText(bean.getUser_nicename());
        ((TextView) itemView.findViewById(R.id.title)).setText(bean.getTitle());
        ((TextView) itemView.findViewById(R.id.distance)).setText(bean.getDistance());
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position at tap time, so rows shifted by later inserts still report
                // their current index; the value is NO_POSITION (-1) if the item has left the
                // adapter.
                mOnItemClickListener.onItemClick(bean, holder.getAdapterPosition());
            }
        });
    }
}

/*
 * Binds RefreshAdapter items to item_orange rows, leaving subclasses to choose the row strings for
 * each bean and to handle avatar taps.
 */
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

/**
 * Rows of a ranking: rank, avatar, name and score; a tap on the avatar reaches onHeadClick.
 */
abstract class OrangeAdapter<T> extends RefreshAdapter<T> {

    OrangeAdapter(Context context) {
        super(context);
    }

    /** The name, avatar and score of the row. */
    abstract String[] getRow(T bean);

    abstract void onHeadClick(View v, T bean);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // An empty anonymous subclass is used because RecyclerView.ViewHolder is abstract; views
        // are looked up again on every bind.
        return new RecyclerView.ViewHolder(mInflater.inflate(R.layout.item_orange, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final T bean = mList.get(position);
        String[] row = getRow(bean);
        // The rank is the position plus one, so the first item shows "1"; the row array must hold
        // at least three entries, in the order given in getRow's comment.
        View itemView = holder.itemView;
        ((TextView) itemView.findViewById(R.id.rank)).setText(String.valueOf(position + 1));
        ((TextView) itemView.findViewById(R.id.name)).setText(row[0]);
        ((TextView) itemView.findViewById(R.id.score)).setText(row[2]);
        ImageView avatar = itemView.findViewById(R.id.avatar);
        ImgLoader.displayAvatar(mContext, row[1], avatar);
        // The listener is set again on each bind so that a recycled view reports its current bean.
        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onHeadClick(v, bean);
            }
        });
    }
}

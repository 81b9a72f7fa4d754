/*
 * Builds the info window for a map marker whose title holds a LiveBean as JSON. The window shows
 * the user name and title and reports taps through an OnItemClickListener.
 */
package com.alsalio.main.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.interfaces.OnItemClickListener;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.main.R;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;

public class InfoWinAdapter implements TencentMap.InfoWindowAdapter {

    private final Context mContext;
    private OnItemClickListener<LiveBean> mOnItemClickListener;

    public InfoWinAdapter(Context context) {
        mContext = context;
    }

    public void setOnItemClickListener(OnItemClickListener<LiveBean> onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }

    @Override
    public View getInfoWindow(Marker marker) {
        final LiveBean bean = JSON.parseObject(marker.getTitle(), LiveBean.class);
        // A new view is inflated on every call with no parent, so the root's layout parameters are
        // not applied.
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_info_win, null);
        ((TextView) view.findViewById(R.id.name)).setText(bean.getUser_nicename());
        ((TextView) view.findViewById(R.id.title)).setText(bean.getTitle());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position reported is the bean's own position field, not a list lookup; the
                // listener must already be set.
                mOnItemClickListener.onItemClick(bean, bean.getPosition());
            }
        });
        return view;
    }
}

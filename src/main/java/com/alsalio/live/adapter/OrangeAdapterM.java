/*
 * Ranking adapter for OrangeMBean that takes name, avatar and score straight from the bean and
 * passes avatar taps to the listener set through setOnHeadMClickListener.
 */
package com.alsalio.live.adapter;

import android.content.Context;
import android.view.View;

import com.alsalio.live.bean.OrangeMBean;

public class OrangeAdapterM extends OrangeAdapter<OrangeMBean> {

    private OnHeadClickListener mOnHeadClickListener;

    public OrangeAdapterM(Context context) {
        super(context);
    }

    public void setOnHeadMClickListener(OnHeadClickListener onHeadClickListener) {
        mOnHeadClickListener = onHeadClickListener;
    }

    @Override
    String[] getRow(OrangeMBean bean) {
        return new String[]{bean.getUser_nicename(), bean.getAvatar(), bean.getScore()};
    }

    @Override
    void onHeadClick(View v, OrangeMBean bean) {
        // Assumes the listener was set before the first tap.
        mOnHeadClickListener.setOnHeadMClick(v, bean);
    }

    public interface OnHeadClickListener {
        void setOnHeadMClick(View v, OrangeMBean bean);
    }
}

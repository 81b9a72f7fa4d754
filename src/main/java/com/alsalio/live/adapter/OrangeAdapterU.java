/*
 * Ranking adapter for OrangeUBean. Name and avatar come from the nested userinfo, which must be
 * non-null, and the score comes from the bean itself; avatar taps go to the OnHeadClickListener.
 */
package com.alsalio.live.adapter;

import android.content.Context;
import android.view.View;

import com.alsalio.live.bean.OrangeUBean;

public class OrangeAdapterU extends OrangeAdapter<OrangeUBean> {

    private OnHeadClickListener mOnHeadClickListener;

    public OrangeAdapterU(Context context) {
        super(context);
    }

    public void setOnHeadClickListener(OnHeadClickListener onHeadClickListener) {
        mOnHeadClickListener = onHeadClickListener;
    }

    @Override
    String[] getRow(OrangeUBean bean) {
        return new String[]{bean.getUserinfo().getUser_nicename(), bean.getUserinfo().getAvatar(), bean.getScore()};
    }

    @Override
    void onHeadClick(View v, OrangeUBean bean) {
        // Assumes setOnHeadClickListener was called before the first tap.
        mOnHeadClickListener.setOnHeadClick(v, bean);
    }

    public interface OnHeadClickListener {
        void setOnHeadClick(View v, OrangeUBean bean);
    }
}

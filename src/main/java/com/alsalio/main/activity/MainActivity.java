/*
 * Start screen: after the layout is set, it places a MainHomeNearViewHolder in the container,
 * starts location updates and then asks the holder to load its data.
 */
package com.alsalio.main.activity;

import android.view.ViewGroup;

import com.alsalio.common.activity.AbsActivity;
import com.alsalio.common.utils.LocationUtil;
import com.alsalio.main.R;
import com.alsalio.main.views.MainHomeNearViewHolder;

public class MainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        MainHomeNearViewHolder holder = new MainHomeNearViewHolder(mContext, (ViewGroup) findViewById(R.id.container));
        LocationUtil.getInstance().startLocation();
        holder.loadData();
    }
}

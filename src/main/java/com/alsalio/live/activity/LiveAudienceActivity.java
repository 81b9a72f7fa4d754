/*
 * Shows a live room's user name and title. forward carries the LiveBean as JSON in the "liveBean"
 * extra, and main parses it back after the layout is set.
 */
package com.alsalio.live.activity;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.activity.AbsActivity;
import com.alsalio.live.R;
import com.alsalio.live.bean.LiveBean;

public class LiveAudienceActivity extends AbsActivity {

    public static void forward(Context context, LiveBean liveBean, int liveType, int liveSdk, String key, int position, int roomType) {
        Intent intent = new Intent(context, LiveAudienceActivity.class);
        intent.putExtra("liveBean", JSON.toJSONString(liveBean));
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_audience;
    }

    @Override
    protected void main() {
        // Expects the extra written by forward; the bean is a parsed copy, not the caller's
        // object.
        LiveBean bean = JSON.parseObject(getIntent().getStringExtra("liveBean"), LiveBean.class);
        ((TextView) findViewById(R.id.name)).setText(bean.getUser_nicename());
        ((TextView) findViewById(R.id.title)).setText(bean.getTitle());
    }
}

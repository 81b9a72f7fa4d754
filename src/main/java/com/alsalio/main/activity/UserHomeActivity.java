/*
 * Shows a user's name and avatar, fetched using the "toUid" extra that RouteUtil.forwardUserHome
 * supplies.
 */
package com.alsalio.main.activity;

import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.activity.AbsActivity;
import com.alsalio.common.bean.UserBean;
import com.alsalio.common.glide.ImgLoader;
import com.alsalio.common.http.HttpCallback;
import com.alsalio.main.R;
import com.alsalio.main.http.MainHttpUtil;

public class UserHomeActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_home;
    }

    @Override
    protected void main() {
        MainHttpUtil.getUserHome(getIntent().getStringExtra("toUid"), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only a code-0 reply with at least one info element updates the views; any other
                // reply, or a failed request, leaves them as the layout defines them.
                if (code == 0 && info.length > 0) {
                    UserBean user = JSON.parseObject(info[0], UserBean.class);
                    ((TextView) findViewById(R.id.name)).setText(user.getUser_nicename());
                    ImgLoader.displayAvatar(mContext, user.getAvatar(), (ImageView) findViewById(R.id.avatar));
                }
            }
        });
    }
}

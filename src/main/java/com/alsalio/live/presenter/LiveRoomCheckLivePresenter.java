/*
 * Asks the server whether a live room is open and reports the room's type, SDK and room type to an
 * ActionListener. Every failure is reported as a null bean with zeros.
 */
package com.alsalio.live.presenter;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alsalio.common.http.HttpCallback;
import com.alsalio.live.bean.LiveBean;
import com.alsalio.live.http.LiveHttpUtil;

public class LiveRoomCheckLivePresenter {

    private final ActionListener mActionListener;

    public LiveRoomCheckLivePresenter(Context context, ActionListener actionListener) {
        mActionListener = actionListener;
    }

    public void checkLive(final LiveBean bean) {
        LiveHttpUtil.checkLive(bean.getUid(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Uses only the first info element; a non-zero code or an empty info counts as a
                // failure.
                if (code == 0 && info.length > 0) {
                    JSONObject obj = JSON.parseObject(info[0]);
                    mActionListener.onLiveRoomChanged(bean, obj.getIntValue("type"), obj.getIntValue("live_sdk"), obj.getIntValue("room_type"));
                } else {
                    onError();
                }
            }

            @Override
            public void onError() {
                mActionListener.onLiveRoomChanged(null, 0, 0, 0);
            }
        });
    }

    public void cancel() {
        // The tag is shared, so this also drops replies to checks started elsewhere.
        LiveHttpUtil.cancel("checkLive");
    }

    public interface ActionListener {
        void onLiveRoomChanged(LiveBean liveBean, int liveType, int liveSdk, int roomType);
    }
}

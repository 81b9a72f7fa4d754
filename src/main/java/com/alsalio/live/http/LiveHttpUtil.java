/*
 * Wraps CommonHttpUtil.get for live-room services, fixing each service name, its query parameter
 * and a request tag. cancel forwards a tag, so it drops every pending reply under that tag.
 */
package com.alsalio.live.http;

import com.alsalio.common.http.CommonHttpUtil;
import com.alsalio.common.http.HttpCallback;

public class LiveHttpUtil {

    public static void cancel(String tag) {
        CommonHttpUtil.cancel(tag);
    }

    public static void getOrangeLevel(String uid, HttpCallback callback) {
        CommonHttpUtil.get("Live.getOrangeLevel", "liveOrangeLevel", callback, "uid", uid);
    }

    public static void getOrangeUserList(HttpCallback callback) {
        CommonHttpUtil.get("Live.getOrangeUserList", "liveOrangeOrder", callback);
    }

    public static void getMusicOrangeList(HttpCallback callback) {
        CommonHttpUtil.get("Live.getMusicOrangeList", "liveMusicOrangeList", callback);
    }

    public static void getLiveInfo(String liveUid, HttpCallback callback) {
        CommonHttpUtil.get("Live.getLiveInfo", "getLiveInfo", callback, "liveuid", liveUid);
    }

    public static void checkLive(String liveUid, HttpCallback callback) {
        // Shares the tag "checkLive" with LiveRoomCheckLivePresenter.cancel, which drops every
        // pending checkLive reply.
        CommonHttpUtil.get("Live.checkLive", "checkLive", callback, "liveuid", liveUid);
    }
}

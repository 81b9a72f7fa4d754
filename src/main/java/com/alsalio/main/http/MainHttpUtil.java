/*
 * Static helpers that send the home screen's GET requests through CommonHttpUtil: nearby lives by
 * page, the nearby rules, and a user's home page. Each passes a server action, a short name, the
 * callback, and then its parameters as alternating name and value arguments.
 */
package com.alsalio.main.http;

import com.alsalio.common.http.CommonHttpUtil;
import com.alsalio.common.http.HttpCallback;

public class MainHttpUtil {

    public static void cancel(String tag) {
        CommonHttpUtil.cancel(tag);
    }

    public static void getNear(int p, double lng, double lat, HttpCallback callback) {
        CommonHttpUtil.get("Home.getNear", "getNear", callback, "p", p, "lng", lng, "lat", lat);
    }

    public static void getRuleNearby(double lng, double lat, HttpCallback callback) {
        CommonHttpUtil.get("Home.getRuleNearby", "getRuleNearby", callback, "lng", lng, "lat", lat);
    }

    public static void getUserHome(String toUid, HttpCallback callback) {
        CommonHttpUtil.get("User.getUserHome", "getUserHome", callback, "touid", toUid);
    }
}

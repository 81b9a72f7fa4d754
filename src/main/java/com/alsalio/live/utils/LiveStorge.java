/*
 * Lazily created shared map from a key to a list of LiveBeans; put keeps the given list itself and
 * replaces any earlier list under that key.
 */
package com.alsalio.live.utils;

import com.alsalio.live.bean.LiveBean;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveStorge {

    private static LiveStorge sInstance;
    private final Map<String, List<LiveBean>> mMap = new HashMap<>();

    public static LiveStorge getInstance() {
        if (sInstance == null) {
            sInstance = new LiveStorge();
        }
        return sInstance;
    }

    public void put(String key, List<LiveBean> list) {
        mMap.put(key, list);
    }
}

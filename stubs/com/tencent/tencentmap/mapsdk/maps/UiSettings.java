// Stand-in for the map SDK's UiSettings: the stand-in map has no gestures, so the settings change nothing.
package com.tencent.tencentmap.mapsdk.maps;

public class UiSettings {

    /**
     * No-op, unlike the SDK.
     */
    public void setRotateGesturesEnabled(boolean enabled) {
    }

    public void setGestureScaleByMapCenter(boolean enabled) {
    }
}

// Stand-in for the map SDK's MapView (the renderer can't be had here): a plain row of what its TencentMap
// shows, with no tiles, so its lifecycle calls have nothing to do.
package com.tencent.tencentmap.mapsdk.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class MapView extends LinearLayout {

    private final TencentMap mMap = new TencentMap(this);

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TencentMap getMap() {
        return mMap;
    }

    public void onStart() {
    }

    public void onRestart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
        mMap.destroy();
    }
}

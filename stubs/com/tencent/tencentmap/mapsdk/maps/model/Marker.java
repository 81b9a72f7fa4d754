// Stand-in for the map SDK's Marker.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.view.View;

import com.tencent.tencentmap.mapsdk.maps.TencentMap;

import lombok.AllArgsConstructor;
import lombok.Getter;

@AllArgsConstructor
public class Marker {

    private final TencentMap map;
    @Getter
    private final String title;
    public final View view;

    public void remove() {
        map.removeMarker(this);
    }
}

// Stand-in for the map SDK's CameraPosition.
package com.tencent.tencentmap.mapsdk.maps.model;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class CameraPosition {

    public final LatLng target;
    public final float zoom;
    public final float tilt;
    public final float bearing;
}

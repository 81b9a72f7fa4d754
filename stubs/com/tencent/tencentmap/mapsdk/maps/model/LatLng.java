// Stand-in for the map SDK's LatLng.
package com.tencent.tencentmap.mapsdk.maps.model;

import lombok.AllArgsConstructor;
import lombok.Getter;

@Getter
@AllArgsConstructor
public class LatLng {

    private final double latitude;
    private final double longitude;
}

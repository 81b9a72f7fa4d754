// Stand-in for the map SDK's MyLocationStyle: the stand-in map shows my location one way only.
package com.tencent.tencentmap.mapsdk.maps.model;

public class MyLocationStyle {

    /**
     * Type ignored, unlike SDK.
     */
    public MyLocationStyle myLocationType(int type) {
        return this;
    }
}

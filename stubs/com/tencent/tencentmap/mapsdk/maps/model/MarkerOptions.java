// Stand-in for the map SDK's MarkerOptions: the stand-in map shows a marker's icon and keeps its title.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

import lombok.Getter;
import lombok.Setter;
import lombok.experimental.Accessors;

@Getter
@Setter
@Accessors(fluent = true, chain = true)
public class MarkerOptions {

    private LatLng position;
    /**
     * A plain Bitmap, not a BitmapDescriptor.
     */
    private Bitmap icon;
    private boolean flat;
    private String title;
    private boolean viewInfoWindow;
}

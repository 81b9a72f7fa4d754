// Stand-in for the map SDK's BitmapDescriptorFactory: a marker icon is the bitmap itself.
package com.tencent.tencentmap.mapsdk.maps.model;

import android.graphics.Bitmap;

public class BitmapDescriptorFactory {

    /**
     * Returns input, no BitmapDescriptor.
     */
    public static Bitmap fromBitmap(Bitmap bitmap) {
        return bitmap;
    }
}

// Stand-in for the location SDK's TencentLocationManager (the device service can't be had here): takes its
// fixes from Android's own LocationManager and passes them on unconverted.
package com.tencent.map.geolocation;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class TencentLocationManager {

    private final Context mContext;
    private final Map<TencentLocationListener, LocationListener> mListeners = new HashMap<>();

    private TencentLocationManager(Context context) {
        mContext = context;
    }

    public static TencentLocationManager getInstance(Context context) {
        return new TencentLocationManager(context.getApplicationContext());
    }

    public void setCoordinateType(int coordinateType) {
    }

    /** Returns 0, or 1 when the device gives no fixes to this app (no location permission). */
    public int requestLocationUpdates(TencentLocationRequest request, TencentLocationListener listener, Looper looper) {
        if (mContext.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return 1;
        }
        LocationListener locationListener = location -> listener.onLocationChanged(new TencentLocation(location), TencentLocation.ERROR_OK, "OK");
        mContext.getSystemService(LocationManager.class).requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0, locationListener, looper);
        mListeners.put(listener, locationListener);
        return 0;
    }

    public void removeUpdates(TencentLocationListener listener) {
        LocationListener locationListener = mListeners.remove(listener);
        if (locationListener != null) {
            mContext.getSystemService(LocationManager.class).removeUpdates(locationListener);
        }
    }
}

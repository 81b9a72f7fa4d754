/*
 * Keeps one registration with the Tencent location service and saves every successful fix in
 * CommonAppConfig. startLocation replaces any earlier registration, stopLocation ends it, and
 * fixes arrive on the main thread.
 */
package com.alsalio.common.utils;

import android.os.Looper;

import com.alsalio.common.CommonAppConfig;
import com.alsalio.common.CommonAppContext;
import com.tencent.map.geolocation.TencentLocation;
import com.tencent.map.geolocation.TencentLocationListener;
import com.tencent.map.geolocation.TencentLocationManager;
import com.tencent.map.geolocation.TencentLocationRequest;

public class LocationUtil implements TencentLocationListener {

    private static LocationUtil sInstance;
    private TencentLocationManager mLocationManager;

    public static LocationUtil getInstance() {
        if (sInstance == null) {
            sInstance = new LocationUtil();
        }
        return sInstance;
    }

    public void startLocation() {
        // Stopping first keeps at most one active registration, so repeated starts do not add
        // listeners.
        stopLocation();
        mLocationManager = TencentLocationManager.getInstance(CommonAppContext.sInstance);
        // Asks for a fix about every 10000 ms, delivered on the main looper.
        mLocationManager.requestLocationUpdates(TencentLocationRequest.create().setInterval(10000), this, Looper.getMainLooper());
    }

    public void stopLocation() {
        if (mLocationManager != null) {
            mLocationManager.removeUpdates(this);
            mLocationManager = null;
        }
    }

    @Override
    public void onLocationChanged(TencentLocation location, int error, String reason) {
        // Failed fixes are ignored, which leaves the last saved location in place.
        if (error == TencentLocation.ERROR_OK) {
            CommonAppConfig.getInstance().setLocationInfo(location.getLongitude(), location.getLatitude(),
                    location.getProvince(), location.getCity(), location.getDistrict());
        }
    }

    @Override
    public void onStatusUpdate(String name, int status, String desc) {
    }
}

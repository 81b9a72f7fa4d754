// Stand-in for the location SDK's TencentLocation: a fix of Android's LocationManager; the place names
// are those that the fix carries in its extras ("province", "city", "district"), else "".
package com.tencent.map.geolocation;

import android.location.Location;
import android.os.Bundle;

import lombok.AllArgsConstructor;

@AllArgsConstructor
public class TencentLocation {

    public static final int ERROR_OK = 0;
    private final Location mLocation;

    public String getProvider() {
        return mLocation.getProvider();
    }

    public double getLatitude() {
        return mLocation.getLatitude();
    }

    public double getLongitude() {
        return mLocation.getLongitude();
    }

    public float getAccuracy() {
        return mLocation.getAccuracy();
    }

    public float getBearing() {
        return mLocation.getBearing();
    }

    public String getProvince() {
        return extra("province");
    }

    public String getCity() {
        return extra("city");
    }

    public String getDistrict() {
        return extra("district");
    }

    private String extra(String key) {
        Bundle extras = mLocation.getExtras();
        return extras == null ? "" : extras.getString(key, "");
    }
}

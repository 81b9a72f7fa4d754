/*
 * Stores the app's settings in the private "config" SharedPreferences, reached through one lazily
 * created instance. LocationUtil writes each location fix through setLocationInfo, and the getters
 * read it back, using defaults when nothing has been saved yet.
 */
package com.alsalio.common;

import android.content.SharedPreferences;
import android.text.TextUtils;

public class CommonAppConfig {

    /**
     * Read from CommonAppContext.sInstance when this class is first loaded, so that load must
     * happen after the Application's onCreate has run.
     */
    public static final String HOST = CommonAppContext.sInstance.getString(R.string.host);
    private static CommonAppConfig sInstance;

    public static CommonAppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new CommonAppConfig();
        }
        return sInstance;
    }

    private SharedPreferences getPrefs() {
        return CommonAppContext.sInstance.getSharedPreferences("config", 0);
    }

    /** "" when nobody is logged in. */
    public String getUid() {
        return getPrefs().getString("uid", "");
    }

    public double getLng() {
        // Coordinates are kept as strings: 116.4 is saved as "116.4", and a missing value parses
        // from "0" to 0.0.
        return Double.parseDouble(getPrefs().getString("lng", "0"));
    }

    public double getLat() {
        return Double.parseDouble(getPrefs().getString("lat", "0"));
    }

    public String getProvince() {
        return getPrefs().getString("province", "");
    }

    public String getCity() {
        return getPrefs().getString("city", "");
    }

    public String getDistrict() {
        return getPrefs().getString("district", "");
    }

    public void setLocationInfo(double lng, double lat, String province, String city, String district) {
        SharedPreferences.Editor editor = getPrefs().edit()
                .putString("lng", String.valueOf(lng))
                .putString("lat", String.valueOf(lat));
        // A fix with an empty province keeps the previously saved province, city and district, but
        // its coordinates still replace the old ones.
        if (!TextUtils.isEmpty(province)) {
            editor.putString("province", province).putString("city", city).putString("district", district);
        }
        editor.apply();
    }
}

/*
 * Loads the province list from the city.json asset on a new thread, stores it in the shared
 * instance and hands it to the callback on the main thread. getCityList returns null until a load
 * has finished.
 */
package com.alsalio.common.utils;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alsalio.common.CommonAppContext;
import com.alsalio.common.interfaces.CommonCallback;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;

public class CityUtil {

    private static CityUtil sInstance;
    private ArrayList<Province> mCityList;

    public static CityUtil getInstance() {
        if (sInstance == null) {
            sInstance = new CityUtil();
        }
        return sInstance;
    }

    public ArrayList<Province> getCityList() {
        return mCityList;
    }

    public void getCityListFromAssets(final CommonCallback<ArrayList<Province>> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<Province> list = null;
                try (InputStream in = CommonAppContext.sInstance.getAssets().open("city.json")) {
                    // fastjson maps each array element to a Province; any read or parse failure
                    // leaves list null.
                    list = new ArrayList<>(JSON.parseArray(new String(in.readAllBytes(), StandardCharsets.UTF_8), Province.class));
                } catch (Exception e) {
                    Log.e("CityUtil", "city.json", e);
                }
                final ArrayList<Province> result = list;
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        // Assigned on the main thread, so mCityList and the callback always see
                        // the same value; a failed load stores and passes null, replacing any
                        // earlier list.
                        mCityList = result;
                        callback.callback(result);
                    }
                });
            }
        }).start();
    }
}

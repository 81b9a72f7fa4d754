/*
 * Builds the app's dialogs: a loading spinner that the caller must show and dismiss, and an
 * address picker that opens at once.
 */
package com.alsalio.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;

import cn.qqtheme.framework.entity.Province;
import cn.qqtheme.framework.picker.AddressPicker;

public class DialogUitl {

    public static Dialog loadingDialog(Context context) {
        ProgressDialog dialog = new ProgressDialog(context);
        dialog.setMessage("加载中...");
        // Not cancelable, so the back key cannot close it; only dismiss does.
        dialog.setCancelable(false);
        return dialog;
    }

    public static void showCityChooseDialog(Activity activity, ArrayList<Province> list, String province, String city,
                                            String district, AddressPicker.OnAddressPickListener listener) {
        AddressPicker picker = new AddressPicker(activity, list);
        // Preselects the given province, city and district names, such as the ones CommonAppConfig
        // saved.
        picker.setSelectedItem(province, city, district);
        picker.setOnAddressPickListener(listener);
        picker.show();
    }
}

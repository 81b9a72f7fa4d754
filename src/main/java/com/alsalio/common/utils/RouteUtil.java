/*
 * Opens UserHomeActivity by its class name and passes the target user's id in the "toUid" extra,
 * which that activity reads.
 */
package com.alsalio.common.utils;

import android.content.Context;
import android.content.Intent;

public class RouteUtil {

    public static void forwardUserHome(Context context, String toUid) {
        Intent intent = new Intent();
        intent.setClassName(context, "com.alsalio.main.activity.UserHomeActivity");
        intent.putExtra("toUid", toUid);
        context.startActivity(intent);
    }
}

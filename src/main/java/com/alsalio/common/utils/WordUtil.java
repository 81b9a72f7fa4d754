/*
 * Resolves a string resource through the application context in CommonAppContext.sInstance.
 */
package com.alsalio.common.utils;

import com.alsalio.common.CommonAppContext;

public class WordUtil {

    public static String getString(int res) {
        return CommonAppContext.sInstance.getString(res);
    }
}

/*
 * A WebView that, once initSetting has been called, runs JavaScript and opens followed links
 * inside itself rather than passing them to another app.
 */
package com.alsalio.main.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BaseWebView extends WebView {

    public BaseWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initSetting() {
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new WebViewClient());
    }
}

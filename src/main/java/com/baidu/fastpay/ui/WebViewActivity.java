package com.baidu.fastpay.ui;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import dxoptimizer.HostSettings;

/**
 * Shows the page named by the extra "extra_url_to_load" (the payment terms).
 */
public class WebViewActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(HostSettings.resolve(getIntent().getStringExtra("extra_url_to_load")));
    }
}

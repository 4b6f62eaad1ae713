package com.yahoo.mobile.client.share.activity;

import android.content.Intent;

/**
 * What a web view screen hands back to its caller.
 */
class WebViewResult {
    final Intent data;

    private WebViewResult(Intent data) {
        this.data = data;
    }

    static WebViewResult create(Intent data) {
        return new WebViewResult(data);
    }
}

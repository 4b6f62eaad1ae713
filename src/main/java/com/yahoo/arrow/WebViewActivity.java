/*
 * Activity that loads the URL from the com.yahoo.arrow.URL intent extra into a JavaScript-enabled
 * WebView. A chrome client drives the window progress bar and title during loading. The back key
 * steps back through the WebView's history before finishing, and the home action goes through
 * onBackPressed.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.ButterKnife;
import butterknife.InjectView;

public class WebViewActivity extends ArrowBaseActivity {

    private String url;

    @InjectView(R.id.web_view_content) WebView mWebView;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);
        // Window features must be requested before setContentView, otherwise Android throws.
        requestWindowFeature(Window.FEATURE_PROGRESS);
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.activity_web_view);
        // Must follow setContentView so the WebView exists to bind.
        ButterKnife.inject(this);

        url = getIntent().getStringExtra("com.yahoo.arrow.URL");

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Any WebViewClient, even an empty one, keeps link navigation inside this WebView instead
        // of handing it to another app.
        mWebView.setWebViewClient(new WebViewClient() {
        });

        final Activity activity = this;
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                // Each update shows the loading title until the page reaches 100.
                setTitle(R.string.loading);
                // WebView reports 0 to 100, while window progress runs 0 to 10000, so 45 becomes
                // 4500.
                activity.setProgress(progress * 100);
                if (progress == 100) {
                    setTitle(view.getTitle());
                }
            }
        });

        mWebView.loadUrl(url);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's down event is consumed here; all other keys go to the superclass.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
                case KeyEvent.KEYCODE_BACK:
                    if (mWebView.canGoBack()) {
                        mWebView.goBack();
                    } else {
                        finish();
                    }
                    return true;
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Calling onBackPressed directly skips the WebView-history handling in onKeyDown.
                onBackPressed();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }
}

/*
 * Binds WebViewActivity's mWebView to the required web_view_content view, failing if it is absent.
 * reset sets the field back to null.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class WebViewActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.yahoo.arrow.WebViewActivity target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.web_view_content, "field 'mWebView'");
    target.mWebView = (android.webkit.WebView) view;
  }

  public static void reset(com.yahoo.arrow.WebViewActivity target) {
    target.mWebView = null;
  }
}

/*
 * Binds the required web view of the phone-number screen into its field; reset sets that field
 * back to null.
 */
package com.yahoo.arrow.authorization;

import android.webkit.WebView;

import com.yahoo.arrow.R;

public class PhoneNumberAddActivity$$ViewInjector
{

    public PhoneNumberAddActivity$$ViewInjector()
    {
    }

    public static void inject(butterknife.ButterKnife.Finder finder, PhoneNumberAddActivity phonenumberaddactivity, Object obj)
    {
        phonenumberaddactivity.mWebView = (WebView)finder.findRequiredView(obj, R.id.webview, "field 'mWebView'");
    }

    public static void reset(PhoneNumberAddActivity phonenumberaddactivity)
    {
        phonenumberaddactivity.mWebView = null;
    }
}

package com.yahoo.a.a.a.fetch;

import android.content.Context;

import com.yahoo.cookies.CookieStore;
import com.yahoo.cookies.SharedPreferencesCookieStore;

public class FetcherFactory
{
    private final Context context;

    public FetcherFactory(Context context) {
        this.context = context;
    }

    public final Fetcher createFetcher(String url, ParameterProvider param)
    {
        Fetcher fetcher;

        // A null url falls back to the bundled default asset.
        if (url == null) {
            fetcher = new AssetFetcher(context);
        } else if (url.startsWith("http://") || url.startsWith("https://")) {
            CookieStore sharedCookieStore = new SharedPreferencesCookieStore(
                context);
            fetcher = new HttpFetcher(url, sharedCookieStore, param);
        } else {
            // Assume that url is the file name in assets
            fetcher = new AssetFetcher(context, url);
        }

        return fetcher;
    }
}

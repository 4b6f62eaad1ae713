package com.yahoo.mobile.client.share.http;

import android.content.Context;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.params.HttpParams;

/**
 * The network access that HttpConnector goes through.
 */
public interface NetworkApi {

    /**
     * @return a ConnectivityManager network type, 0 when unknown, -1 when there is no connection
     */
    int getNetworkType(Context context, boolean checkBGData);

    HttpResponse executeRequest(HttpRequestBase request);

    /** Executes with these parameters instead of the defaults. */
    HttpResponse executeRequest(HttpParams httpParams, HttpRequestBase request);

    boolean isAirplaneModeOn(Context context);
}

/*
 * Retrofit request interceptor. On every outgoing call it asks WebSocketHeaders.buildHeaders for a
 * header map built from the stored Context and adds each entry to the request.
 */
package com.yahoo.arrow.di;

import android.content.Context;

import com.yahoo.arrow.network.WebSocketHeaders;

import java.util.Map;

import retrofit.RequestInterceptor;

class HeaderInterceptor implements RequestInterceptor {
  final AppModule appModule;
  final Context context;

  HeaderInterceptor(AppModule appModule, Context context) {
    this.appModule = appModule;
    this.context = context;
  }

  @Override
  public void intercept(RequestFacade request) {
    // Built anew for each request, so headers reflect state at call time; an empty map adds
    // nothing.
    Map<String,String> headers = WebSocketHeaders.buildHeaders(context);
    for (Map.Entry<String,String> header : headers.entrySet()) {
      request.addHeader(header.getKey(), header.getValue());
    }
  }
}

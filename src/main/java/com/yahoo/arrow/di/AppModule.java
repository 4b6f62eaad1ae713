/*
 * Builds the app-wide services for the graph: the Context it was constructed with, a Volley
 * request queue, an ImageLoader on top of that queue, the Retrofit-backed UserService, the
 * RequestStats instance, a connectivity subject that replays one value, and a set of named
 * executors. Every executor comes from the ThreadPoolFactory passed in. Executors are told apart
 * by a @Named qualifier, and the same string is passed to the pool as its label. Each factory
 * class in this package calls one of these methods and rejects a null result.
 */
package com.yahoo.arrow.di;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.image.BitmapCache;
import com.yahoo.arrow.imageloader.ImageLoader;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.mobile.client.share.stats.RequestStats;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Named;
import javax.inject.Singleton;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * App Module that provides the app-wide services and executors.
 */
public class AppModule {
  private static final String TAG = AppModule.class.getSimpleName();
  /**
   * Held for the module's lifetime and returned as is by provideContext; provideApiService uses
   * its own Context argument instead.
   */
  protected final Context context;

  public AppModule(Context context) {
    this.context = context;
  }


  @Singleton
  public Context provideContext() {
    return context;
  }

  public com.android.volley.RequestQueue provideRequestQueue(Context context) {
    return com.android.volley.toolbox.Volley.newRequestQueue(context);
  }

  @Singleton
  public ImageLoader provideImageLoader(com.android.volley.RequestQueue requestQueue, BitmapCache dataManager) {
    return new ImageLoader(requestQueue, dataManager);
  }

  @Singleton
  public UserService provideApiService(Context context, AppPreferences serverConfig, @Named("Retrofit") Executor executor) {
    // Only the scheme depends on isApiSsl: true gives "https", false gives "http".
    String protocol = "http" + (serverConfig.isApiSsl() ? "s" :"");
    // The port is always written out, even when it is the scheme's usual one.
    String authority = serverConfig.getApiHost() + ":" + serverConfig.getApiPort();
    // One interceptor per service build; it adds headers on each request rather than once here.
    RequestInterceptor interceptor = new HeaderInterceptor(this, context);
    final RestAdapter restAdapter = new RestAdapter.Builder()
            .setEndpoint(protocol + "://" + authority)
            .setLogLevel((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0
                    ? RestAdapter.LogLevel.FULL : RestAdapter.LogLevel.NONE)
            .setRequestInterceptor(interceptor).setExecutors(executor, null).build();
    // Retrofit returns a proxy implementing UserService whose methods become HTTP requests against
    // the endpoint above.
    return restAdapter.create(UserService.class);
  }

  @Named("DefaultBackground")
  @Singleton
  public Executor provideDefaultBackgroundExecutor(ThreadPoolFactory executors) {
    // The @Named value here is what AppComponent.getDefaultBackgroundExecutor asks for, so the two
    // must stay in step.
    return executors.newExecutor(2, "DefaultBackground");
  }

  @Singleton
  public RequestStats provideRequestStats() {
    return RequestStats.getInstance();
  }

  @Named("DbCache")
  @Singleton
  public Executor provideDbCacheExecutor(ThreadPoolFactory executors) {
    return executors.newExecutor(1, "DbCache");
  }


  @Named("CONNECTIVITY_OBSERVABLE")
  @Singleton
  public rx.subjects.ReplaySubject<Boolean> provideConnectivityObservable() {
    // Keeps only the latest value, so a late subscriber gets the current connectivity state at
    // once and nothing older. Before the first emission, subscribers receive nothing.
    return rx.subjects.ReplaySubject.createWithSize(1);
  }

  @Named("AvatarProcessor")
  @Singleton
  public Executor provideAvatarProcessorExecutor(ThreadPoolFactory executors) {
    return executors.newExecutor(1, "AvatarProcessor");
  }

  @Named("OnlinePresence")
  @Singleton
  public ScheduledExecutorService provideOnlinePresenceExecutor(ThreadPoolFactory executors) {
    // Declared as ScheduledExecutorService, so users can schedule delayed and periodic tasks,
    // which the plain Executor pools do not offer through their type.
    return executors.newScheduledExecutor(1, "OnlinePresence");
  }

  @Named("Tracking")
  @Singleton
  public Executor provideTrackingExecutor(ThreadPoolFactory executors) {
    return executors.newExecutor(1, "Tracking");
  }

  @Named("YConfigWrapper")
  @Singleton
  public ScheduledExecutorService provideYConfigWrapperExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "YConfigWrapper");
  }

  @Named("Retrofit")
  @Singleton
  public Executor provideRetrofitExecutor(ThreadPoolFactory executors) {
    // This pool matches the @Named("Retrofit") parameter of provideApiService.
    return executors.newExecutor(2, "Retrofit");
  }

  @Named("Database")
  @Singleton
  public ExecutorService provideDatabaseExecutorService(ThreadPoolFactory executors) {
    // Declared as ExecutorService, so users can submit tasks for Futures and shut the pool down.
    return executors.newExecutor(2, "Database");
  }

  @Named("WebRtcFetcher")
  @Singleton
  public ScheduledExecutorService provideWebRtcFetcherExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "WebRtcFetcher");
  }

  @Named("WebRtcDebug")
  @Singleton
  public ScheduledExecutorService provideWebRtcDebugExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "WebRtcDebug");
  }

  @Named("WebSocketRetryables")
  @Singleton
  public ScheduledExecutorService provideWebSocketRetryablesExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "WebSocketRetryables");
  }

  @Named("Background")
  @Singleton
  public ScheduledExecutorService provideBackgroundScheduledExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "Background");
  }

  @Named("Default")
  @Singleton
  public ScheduledExecutorService provideDefaultScheduledExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "Default");
  }

  @Named("Io")
  @Singleton
  public ScheduledExecutorService provideIoScheduledExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "Io");
  }

  @Named("Sync")
  @Singleton
  public ScheduledExecutorService provideSyncScheduledExecutor(ThreadPoolFactory executors) {
    return executors.newScheduledExecutor(1, "Sync");
  }
}

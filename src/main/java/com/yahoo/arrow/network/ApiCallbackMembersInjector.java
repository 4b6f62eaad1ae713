/*
 * Fills the injectable fields of an ApiCallback. It first hands the instance to the injector for
 * its rx.Subscriber<JsonObject> supertype, then sets five fields, each from its own Provider. The
 * constructor only stores the injector and the providers, and create is a static factory that
 * wraps the constructor. Every injectMembers call asks each provider for a value again, so whether
 * callbacks share an object depends on the providers, not on this class.
 */
package com.yahoo.arrow.network;

import android.content.Context;

import com.google.gson.JsonObject;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.authorization.AuthManager;
import dagger.MembersInjector;

import javax.inject.Provider;

public final class ApiCallbackMembersInjector implements MembersInjector<ApiCallback> {
  private final MembersInjector<rx.Subscriber<JsonObject>> supertypeInjector;
  private final Provider<ConnectivityOverlay> connectivityOverlayProvider;
  private final Provider<CrashReporter> analyticsProvider;
  private final Provider<Context> contextProvider;
  private final Provider<AuthManager> authManagerProvider;
  private final Provider<rx.subjects.ReplaySubject<Boolean>> connectivityObservableProvider;

  public ApiCallbackMembersInjector(
      MembersInjector<rx.Subscriber<JsonObject>> supertypeInjector,
      Provider<ConnectivityOverlay> connectivityOverlayProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<rx.subjects.ReplaySubject<Boolean>> connectivityObservableProvider) {
    // These asserts run only when assertions are enabled. Otherwise a null argument is stored, and
    // the NullPointerException surfaces later, at the first use inside injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert connectivityOverlayProvider != null;
    this.connectivityOverlayProvider = connectivityOverlayProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert authManagerProvider != null;
    this.authManagerProvider = authManagerProvider;
    assert connectivityObservableProvider != null;
    this.connectivityObservableProvider = connectivityObservableProvider;
  }

  public static MembersInjector<ApiCallback> create(
      MembersInjector<rx.Subscriber<JsonObject>> supertypeInjector,
      Provider<ConnectivityOverlay> connectivityOverlayProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<Context> contextProvider,
      Provider<AuthManager> authManagerProvider,
      Provider<rx.subjects.ReplaySubject<Boolean>> connectivityObservableProvider) {
    return new ApiCallbackMembersInjector(
        supertypeInjector,
        connectivityOverlayProvider,
        analyticsProvider,
        contextProvider,
        authManagerProvider,
        connectivityObservableProvider);
  }

  @Override
  public void injectMembers(ApiCallback instance) {
    // A null instance is rejected before any provider is called, so no provider work is done for
    // it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Supertype fields are injected first, and the subclass fields below are assigned after them.
    supertypeInjector.injectMembers(instance);
    // Providers are queried on each call. For example, injecting two callbacks calls every
    // provider twice.
    instance.connectivityOverlay = connectivityOverlayProvider.get();
    instance.analytics = analyticsProvider.get();
    instance.context = contextProvider.get();
    instance.authManager = authManagerProvider.get();
    instance.connectivityObservable = connectivityObservableProvider.get();
  }
}

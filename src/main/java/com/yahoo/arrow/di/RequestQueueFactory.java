/*
 * Exposes AppModule.provideRequestQueue through the Factory interface. It reads a Context from its
 * provider on each get() and throws NullPointerException if the module returns null.
 */
package com.yahoo.arrow.di;

import android.content.Context;

import javax.inject.Provider;

import dagger.internal.Factory;

public final class RequestQueueFactory implements Factory<com.android.volley.RequestQueue> {
  private final AppModule module;
  private final Provider<Context> contextProvider;

  public RequestQueueFactory(AppModule module, Provider<Context> contextProvider) {
    assert module != null;
    this.module = module;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
  }

  @Override
  public com.android.volley.RequestQueue get() {
    return provideRequestQueue();
  }

  public com.android.volley.RequestQueue provideRequestQueue() {
    // The module builds a new Volley queue per call, so every get() yields a distinct queue
    // object.
    com.android.volley.RequestQueue provided = module.provideRequestQueue(contextProvider.get());
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<com.android.volley.RequestQueue> create(AppModule module, Provider<Context> contextProvider) {
    return new RequestQueueFactory(module, contextProvider);
  }
}

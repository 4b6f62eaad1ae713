/*
 * Exposes AppModule.provideRequestStats through the Factory interface, and throws
 * NullPointerException if the module returns null.
 */
package com.yahoo.arrow.di;

import com.yahoo.mobile.client.share.stats.RequestStats;

import dagger.internal.Factory;

public final class RequestStatsFactory implements Factory<RequestStats> {
  private final AppModule module;

  public RequestStatsFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public RequestStats get() {
    return provideRequestStats();
  }

  public RequestStats provideRequestStats() {
    // Whether successive calls return the same object depends on RequestStats.getInstance(), which
    // the module calls each time.
    RequestStats provided = module.provideRequestStats();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<RequestStats> create(AppModule module) {
    return new RequestStatsFactory(module);
  }
}

/*
 * Exposes AppModule.provideConnectivityObservable through the Factory interface, and throws
 * NullPointerException if the module returns null.
 */
package com.yahoo.arrow.di;

import dagger.internal.Factory;

public final class ConnectivityObservableFactory implements Factory<rx.subjects.ReplaySubject<Boolean>> {
  private final AppModule module;

  public ConnectivityObservableFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public rx.subjects.ReplaySubject<Boolean> get() {
    return provideConnectivityObservable();
  }

  public rx.subjects.ReplaySubject<Boolean> provideConnectivityObservable() {
    // Each call builds a new ReplaySubject, so values published on one are not seen through
    // another obtained by a separate get().
    rx.subjects.ReplaySubject<Boolean> provided = module.provideConnectivityObservable();
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<rx.subjects.ReplaySubject<Boolean>> create(AppModule module) {
    return new ConnectivityObservableFactory(module);
  }
}

package com.yahoo.arrow.di;

import dagger.internal.Factory;

/**
 * Takes no providers, so each get() just calls the module method again; the factory itself keeps
 * no instance.
 */
public final class ConnectivityObservableFactory implements Factory<c.i.e<Boolean>> {
  private final AppModule module;

  public ConnectivityObservableFactory(AppModule module) {
    assert module != null;
    this.module = module;
  }

  @Override
  public c.i.e<Boolean> get() {
    return provideConnectivityObservable();
  }

  public c.i.e<Boolean> provideConnectivityObservable() {
    c.i.e<Boolean> provided = module.provideConnectivityObservable();
    // Turns a null from the module into an immediate NullPointerException.
    if (provided == null) {
      throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
    return provided;
  }

  public static Factory<c.i.e<Boolean>> create(AppModule module) {
    return new ConnectivityObservableFactory(module);
  }
}

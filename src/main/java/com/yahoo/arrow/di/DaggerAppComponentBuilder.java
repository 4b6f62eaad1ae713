/*
 * Collects the AppModule for DaggerAppComponent. setMainModule rejects null, and build throws
 * IllegalStateException until a module is set, then passes the builder itself to the component.
 */
package com.yahoo.arrow.di;

public final class DaggerAppComponentBuilder {

  AppModule mainModule;

  DaggerAppComponentBuilder() {
  }

  public DaggerAppComponentBuilder setMainModule(AppModule mainModule) {
    if (mainModule == null) {
      throw new NullPointerException("mainModule");
    }
    this.mainModule = mainModule;
    return this;
  }

  public SingletonAppComponent build() {
    if (mainModule == null) {
      throw new IllegalStateException("mainModule must be set");
    }
    return new DaggerAppComponent(this);
  }
}

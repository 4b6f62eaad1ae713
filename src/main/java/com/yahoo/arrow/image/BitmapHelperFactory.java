/*
 * Hands out BitmapHelper objects by calling the no-argument constructor and passing the result
 * through the stored members injector; get is the untyped entry point and delegates to
 * newInstance.
 */
package com.yahoo.arrow.image;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class BitmapHelperFactory implements Factory {
  private final MembersInjector<BitmapHelper> membersInjector;

  public BitmapHelperFactory(MembersInjector<BitmapHelper> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<BitmapHelper> create(MembersInjector<BitmapHelper> membersInjector) {
    return new BitmapHelperFactory(membersInjector);
  }

  public BitmapHelper newInstance() {
    // Constructs first, then injects; context and appPreferences stay null until injectMembers
    // returns.
    BitmapHelper instance = new BitmapHelper();
    membersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public Object get() {
    // Each call builds a fresh instance; this factory keeps no cached one.
    return newInstance();
  }
}

/*
 * Builds AvatarLoader instances: the constructor call leaves every injected field null, then the
 * stored members injector fills them in, so newInstance and the untyped get both return a ready
 * object.
 */
package com.yahoo.arrow.image;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class AvatarLoaderFactory implements Factory {
  private final MembersInjector<AvatarLoader> membersInjector;

  public AvatarLoaderFactory(MembersInjector<AvatarLoader> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static Factory<AvatarLoader> create(MembersInjector<AvatarLoader> membersInjector) {
    return new AvatarLoaderFactory(membersInjector);
  }

  public AvatarLoader newInstance() {
    AvatarLoader instance = new AvatarLoader();
    membersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public Object get() {
    return newInstance();
  }
}

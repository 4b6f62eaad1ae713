/*
 * Constructs a new PresenceSender with its no-argument constructor on each get, then fills its
 * injected fields, so those fields stay null until injectMembers returns.
 */
package com.yahoo.arrow;

public final class PresenceSenderFactory implements dagger.internal.Factory<PresenceSender> {
  private final dagger.MembersInjector<PresenceSender> membersInjector;

  public PresenceSenderFactory(dagger.MembersInjector<PresenceSender> membersInjector) {
    // Checked only when assertions are enabled. Otherwise a null injector fails at the first get.
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<PresenceSender> create(dagger.MembersInjector<PresenceSender> membersInjector) {
    return new PresenceSenderFactory(membersInjector);
  }

  @Override
  public PresenceSender get() {
    PresenceSender instance = new PresenceSender();
    membersInjector.injectMembers(instance);
    return instance;
  }
}

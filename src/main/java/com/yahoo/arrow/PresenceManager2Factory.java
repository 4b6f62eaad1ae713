package com.yahoo.arrow;

public final class PresenceManager2Factory implements dagger.internal.Factory<PresenceManager2> {
  private final dagger.MembersInjector<PresenceManager2> membersInjector;

  public PresenceManager2Factory(dagger.MembersInjector<PresenceManager2> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  public static dagger.internal.Factory<PresenceManager2> create(dagger.MembersInjector<PresenceManager2> membersInjector) {
    return new PresenceManager2Factory(membersInjector);
  }

  @Override
  public PresenceManager2 get() {
    PresenceManager2 instance = new PresenceManager2();
    membersInjector.injectMembers(instance);
    return instance;
  }
}

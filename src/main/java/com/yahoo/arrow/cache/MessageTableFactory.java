/*
 * Each get call builds a new MessageTable with its no-argument constructor and then lets the
 * members injector fill its injectable members. The constructor's assert runs only when Java
 * assertions are enabled.
 */
package com.yahoo.arrow.cache;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class MessageTableFactory implements Factory {
  private final MembersInjector<MessageTable> membersInjector;

  public MessageTableFactory(MembersInjector<MessageTable> membersInjector) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override
  public MessageTable get() {
    MessageTable instance = new MessageTable();
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<MessageTable> create(MembersInjector<MessageTable> membersInjector) {
    return new MessageTableFactory(membersInjector);
  }
}

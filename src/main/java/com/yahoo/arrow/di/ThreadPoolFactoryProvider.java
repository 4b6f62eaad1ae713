/*
 * Builds a new ThreadPoolFactory on each get() and runs the members injector on it before
 * returning it. The analytics field is therefore set before any caller receives the instance.
 */
package com.yahoo.arrow.di;

import dagger.MembersInjector;
import dagger.internal.Factory;

public final class ThreadPoolFactoryProvider implements Factory<ThreadPoolFactory> {
  private final MembersInjector<ThreadPoolFactory> membersInjector;

  public ThreadPoolFactoryProvider(MembersInjector<ThreadPoolFactory> membersInjector) {  
    assert membersInjector != null;
    this.membersInjector = membersInjector;
  }

  @Override 
  public ThreadPoolFactory get() {  
    ThreadPoolFactory instance = new ThreadPoolFactory();
    // This must follow construction, because handleAfterExecute reports errors through analytics.
    membersInjector.injectMembers(instance);
    return instance;
  }

  public static Factory<ThreadPoolFactory> create(MembersInjector<ThreadPoolFactory> membersInjector) {    return new ThreadPoolFactoryProvider(membersInjector);
  }
}

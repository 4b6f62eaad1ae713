/*
 * Enum-singleton Dagger factory that builds a new Clock on each get call.
 */
package com.yahoo.arrow;

public enum ClockFactory implements dagger.internal.Factory<Clock> {
  INSTANCE;

  public static dagger.internal.Factory<Clock> getInstance() {
    return INSTANCE;
  }

  public Clock newClock() {
    return new Clock();
  }

  @Override
  public Clock get() {
    return newClock();
  }
}

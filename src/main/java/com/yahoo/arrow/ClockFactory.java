package com.yahoo.arrow;

public enum ClockFactory implements a.a.b_2<Clock> {
  INSTANCE;

  public static a.a.b_2<Clock> getInstance() {
    return INSTANCE;
  }

  public Clock newClock() {
    return new Clock();
  }

  @Override
  public Clock get() {
    // Returns a new Clock on each call, not a shared one.
    return newClock();
  }
}

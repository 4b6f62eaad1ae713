package com.yahoo.arrow;

public enum CallStateMachineFactory implements dagger.internal.Factory<CallStateMachine> {
  INSTANCE;

  public static dagger.internal.Factory<CallStateMachine> getInstance() {
    return INSTANCE;
  }

  @Override
  public CallStateMachine get() {
    // A new machine on each call; the component's scoped provider keeps one.
    return new CallStateMachine();
  }
}

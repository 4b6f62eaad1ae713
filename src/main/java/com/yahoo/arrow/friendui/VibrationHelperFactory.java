/*
 * A stateless single-constant factory that returns a new VibrationHelper on each get() call.
 */
package com.yahoo.arrow.friendui;

import dagger.internal.Factory;

public enum VibrationHelperFactory implements Factory {
  INSTANCE;

  public static Factory<VibrationHelper> instance() {
    return INSTANCE;
  }

  public VibrationHelper create() {
    return new VibrationHelper();
  }

  @Override
  public Object get() {
    return create();
  }

}

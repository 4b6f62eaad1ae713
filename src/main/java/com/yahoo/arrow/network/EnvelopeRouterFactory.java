/*
 * Enum-based single factory: provider returns INSTANCE, and each get or create call builds a new
 * EnvelopeRouter.
 */
package com.yahoo.arrow.network;

import dagger.internal.Factory;

public enum EnvelopeRouterFactory implements Factory {
  INSTANCE;

  public static Factory<EnvelopeRouter> provider() {
    return INSTANCE;
  }

  public EnvelopeRouter create() {
    return new EnvelopeRouter();
  }

  @Override
  public Object get() {
    return create();
  }
}

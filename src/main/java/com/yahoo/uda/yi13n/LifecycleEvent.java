/*
 * Names the four application lifecycle events. toString returns the short name each one is logged
 * under, such as "app_act" for APP_ACTIVE.
 */
package com.yahoo.uda.yi13n;

/**
 * Application lifecycle events, logged under their names.
 */
public enum LifecycleEvent {
  APP_START("app_start"),
  APP_STOP("app_stop"),
  APP_ACTIVE("app_act"),
  APP_INACTIVE("app_inact");

  private final String eventName;

  private LifecycleEvent(String eventName) {
    this.eventName = eventName;
  }

  @Override
  public String toString() {
    return eventName;
  }
}

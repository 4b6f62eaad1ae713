/*
 * Callback with one notification, onActivated, which takes nothing and returns nothing.
 */
package com.yahoo.arrow;

public interface ActionCallback {

  void onActivated();
}

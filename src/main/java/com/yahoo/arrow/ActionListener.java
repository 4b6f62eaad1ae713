/*
 * Single-method listener; onTriggered takes no arguments and returns nothing.
 */
package com.yahoo.arrow;

public interface ActionListener {

  void onTriggered();
}

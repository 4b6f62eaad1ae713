/*
 * Callback fired through onDismissed, with no arguments and no result.
 */
package com.yahoo.arrow;

public interface PopupCallback {

  void onDismissed();
}

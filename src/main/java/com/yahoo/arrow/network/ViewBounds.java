/*
 * Integer rectangle with origin x,y and size width,height; ScaledBounds reads these same fields as
 * percentages.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.util.ToStringHelpers;

class ViewBounds {
  final WebRtcChatManager chatManager;
  protected final int x;
  protected final int y;
  protected final int width;
  protected final int height;

  ViewBounds(WebRtcChatManager m, int vx, int vy, int vw, int vh) {
    chatManager = m;
    x = vx;
    y = vy;
    width = vw;
    height = vh;
  }

  @Override
  public String toString() {
    // Prints the origin and the size as two comma-joined pairs.
    return ToStringHelpers.toStringHelper(this)
        .add("x,y", x + "," + y)
        .add("w,h", width + "," + height)
        .toString();
  }
}

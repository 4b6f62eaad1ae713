/*
 * Bounds stored as percentages of a scale size and hit-tested against touch points in pixels.
 */
package com.yahoo.arrow.network;

class ScaledBounds extends ViewBounds {
  final WebRtcChatManager chatManager;
  private final int scaleWidth;
  private final int scaleHeight;

  ScaledBounds(WebRtcChatManager m, int vx, int vy, int vw, int vh, int sw, int sh) {
    super(m, vx, vy, vw, vh);
    chatManager = m;
    scaleWidth = sw;
    scaleHeight = sh;
  }

  public boolean contains(float touchX, float touchY) {
    int px = Math.round(touchX);
    int py = Math.round(touchY);
    // Integer division converts percent to pixels: x 25 and width 50 at scale 1080 give 270 and
    // 540, so touches from 270 to 810 hit, edges included.
    ViewBounds scaled = new ViewBounds(chatManager,
        scaleWidth * x / 100,
        scaleHeight * y / 100,
        scaleWidth * width / 100,
        scaleHeight * height / 100);
    return (scaled.x <= px)
        && (px <= scaled.x + scaled.width)
        && (scaled.y <= py)
        && (py <= scaled.y + scaled.height);
  }
}

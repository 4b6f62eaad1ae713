/*
 * Turns touch gestures on the chat screen into ChatFragment actions: a down event hides tips, a
 * downward scroll hides the keyboard, and a single tap is handed to the camera-flip handler.
 */
package com.yahoo.arrow.homegrid;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.yahoo.arrow.Logger;

class ChatGestureListener extends GestureDetector.SimpleOnGestureListener {
  final ChatFragment fragment;

  ChatGestureListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  /**
   * Returning true claims the gesture, so GestureDetector goes on to report the scrolls and taps
   * that follow.
   */
  @Override public boolean onDown(MotionEvent e) {
    fragment.setTipsVisible(false);
    return true;
  }

  @Override public boolean onScroll(MotionEvent e1, MotionEvent e2,
      float distanceX, float distanceY) {
    // A swipe down hides the keyboard.
    if (distanceY < 0) {
      Logger.debugLines(ChatFragment.TAG, "Swipe down on screen");
      fragment.mChatInput.hideKeyboard();
    }
    return super.onScroll(e1, e2, distanceX, distanceY);
  }

  @Override public boolean onSingleTapUp(MotionEvent e) {
    fragment.handleCameraFlipTap(e);
    return false;
  }
}

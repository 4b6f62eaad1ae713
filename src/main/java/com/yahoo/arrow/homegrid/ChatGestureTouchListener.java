/*
 * Forwards each touch on its view to the given gesture detector. The view treats the event as
 * consumed exactly when the detector returns true.
 */
package com.yahoo.arrow.homegrid;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

class ChatGestureTouchListener implements View.OnTouchListener {

  final ChatFragment fragment;
  final GestureDetector gestureDetector;

  ChatGestureTouchListener(ChatFragment fragment, GestureDetector gestureDetector) {
    this.fragment = fragment;
    this.gestureDetector = gestureDetector;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    return gestureDetector.onTouchEvent(event);
  }

}

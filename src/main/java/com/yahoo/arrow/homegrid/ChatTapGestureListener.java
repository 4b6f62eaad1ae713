package com.yahoo.arrow.homegrid;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ChatTapGestureListener extends GestureDetector.SimpleOnGestureListener {

  final ChatFragment fragment;

  ChatTapGestureListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onDown(MotionEvent e) {
    //needs to be set so that the tap is detected
    return true;
  }

  @Override
  public boolean onSingleTapUp(MotionEvent e) {
    // Every single tap goes to the camera flip handler and is reported handled.
    fragment.handleCameraFlipTap(e);
    return true;
  }
}

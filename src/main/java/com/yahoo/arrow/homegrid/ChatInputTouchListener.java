package com.yahoo.arrow.homegrid;

import android.view.MotionEvent;
import android.view.View;

import com.yahoo.arrow.VisibilityState;

/**
 * Routes touches to the fragment's gesture detector only while the chat input reports its keyboard
 * as SHOWN. Otherwise it returns false so the view handles them normally.
 */
class ChatInputTouchListener implements View.OnTouchListener {

  final ChatFragment fragment;

  ChatInputTouchListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public boolean onTouch(View v, MotionEvent event) {
    boolean handled = false;
    if (fragment.mChatInput.getKeyBoardState() == VisibilityState.SHOWN) {
      // The detector's own result is ignored; while the keyboard is shown, every event counts as
      // handled.
      fragment.gestureDetector.onTouchEvent(event);
      handled =  true;
    }
    return handled;
  }
}

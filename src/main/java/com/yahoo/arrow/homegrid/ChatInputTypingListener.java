package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ActionCallback;

class ChatInputTypingListener implements ActionCallback {

  final ChatFragment fragment;

  ChatInputTypingListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivated() {
    // Typing marks engagement only, not that the input was opened.
    fragment.userPreferences.setUserNameTipShown(true);
  }
}

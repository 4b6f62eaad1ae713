package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ActionCallback;

class ChatInputTypingListener implements ActionCallback {

  final ChatFragment fragment;

  ChatInputTypingListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivated() {
    // Dismissing the user name tip records it shown.
    fragment.userPreferences.setUserNameTipShown(true);
  }
}

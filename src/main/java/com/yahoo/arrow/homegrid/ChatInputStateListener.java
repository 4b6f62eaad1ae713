package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ActionCallback;

class ChatInputStateListener implements ActionCallback {

  final ChatFragment fragment;

  ChatInputStateListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivated() {
    // Opening the input counts as engagement as well.
    fragment.userPreferences.setFlipVideoTipShown(true);

    fragment.userPreferences.setUserNameTipShown(true);
  }

}

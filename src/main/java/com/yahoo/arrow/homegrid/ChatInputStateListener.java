package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ActionCallback;

class ChatInputStateListener implements ActionCallback {

  final ChatFragment fragment;

  ChatInputStateListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivated() {
    // Dismissing the local video tip records it shown, and the user name tip with it.
    fragment.userPreferences.setFlipVideoTipShown(true);

    fragment.userPreferences.setUserNameTipShown(true);
  }

}

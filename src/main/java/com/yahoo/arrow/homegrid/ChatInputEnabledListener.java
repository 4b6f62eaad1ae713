/*
 * When its action fires, records the chat screen tooltips as shown in user preferences, then asks
 * the fragment to show the local video tip.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ActionCallback;

class ChatInputEnabledListener implements ActionCallback {

  final ChatFragment fragment;

  ChatInputEnabledListener(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onActivated() {
    fragment.userPreferences.setChatScreenToolTipsShown(true);
    fragment.showLocalVideoTip();
  }

}

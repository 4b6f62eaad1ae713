/*
 * Sets and shows the chat input tooltip text, and does nothing if the fragment has been detached.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.R;

class ChatInputTipUpdater implements Runnable {

  final ChatFragment fragment;

  ChatInputTipUpdater(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    if (fragment.isAdded()) {
      StringBuilder message = new StringBuilder(fragment.getString(R.string.chat_input_tooltip));
      // With the mascot hidden only one space is appended; otherwise two spaces and an emoji
      // character are appended.
      message.append(fragment.userPreferences.isMascotHidden() ? " " : "  \uD83D\uDE4A");
      fragment.mChatInputTip.setText(message.toString());
      fragment.mChatInputTip.show();
    }
  }
}

/*
 * Sends the chat message through fragment.onSend() on click, using ButterKnife's debouncing to
 * ignore rapid repeat clicks.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class SendClickListener extends DebouncingOnClickListener {
  final ChatFragment fragment;
  SendClickListener(ChatFragment fragment) { this.fragment = fragment; }

  @Override
  public void doClick(View view) {
    fragment.onSend();
  }
}

/*
 * Binds the search screen's views to SearchFragment's fields and clears them again. inject finds
 * each view by id in the given source through the Finder, casts it to the field's declared type
 * and assigns it. reset sets the same eight fields back to null.
 */
package com.yahoo.arrow;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SearchFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with the quoted field description, and a view
   * of a different class fails at the cast.
   */
  public static void inject(Finder finder, final com.yahoo.arrow.SearchFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.search_view, "field 'mInput'");
    target.mInput = (EditText) view;
    view = finder.findRequiredView(source, R.id.add_friend_button, "field 'mAddFriendButton'");
    // The layout must declare this button class at add_friend_button for the cast to succeed.
    target.mAddFriendButton = (SearchFragment$AddFriendsButton) view;
    view = finder.findRequiredView(source, R.id.nickname, "field 'mNicknameText'");
    target.mNicknameText = (EditText) view;
    view = finder.findRequiredView(source, R.id.your_id, "field 'mYourIdText'");
    target.mYourIdText = (TextView) view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'mAvatar'");
    target.mAvatar = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivOverlay, "field 'mOverlay'");
    target.mOverlay = (ImageView) view;
    view = finder.findRequiredView(source, R.id.nfc, "field 'mNfcText'");
    target.mNfcText = (TextView) view;
    view = finder.findRequiredView(source, R.id.progress_bar, "field 'mProgressBar'");
    target.mProgressBar = (ProgressBar) view;
  }

  public static void reset(com.yahoo.arrow.SearchFragment target) {
    target.mInput = null;
    target.mAddFriendButton = null;
    target.mNicknameText = null;
    target.mYourIdText = null;
    target.mAvatar = null;
    target.mOverlay = null;
    target.mNfcText = null;
    target.mProgressBar = null;
  }
}

/*
 * Receives the result of a nickname save and shows a saved or illegal-nickname toast, but only
 * while the fragment is visible.
 */
package com.yahoo.arrow.myfriends;

import android.widget.Toast;

import com.google.gson.JsonObject;
import com.yahoo.arrow.R;

class NicknameSaveCallback extends rx.Subscriber<JsonObject> {
  final FriendsFragment fragment;

  NicknameSaveCallback(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  /**
   * Completion needs no handling; onNext has already reported the save.
   */
  @Override public void onCompleted() { }

  @Override public void onNext(JsonObject rs) {
    if (fragment.isVisible()) {
      Toast.makeText(fragment.getActivity(), R.string.nickname_saved, Toast.LENGTH_LONG).show();
    }
  }

  @Override public void onError(Throwable error) {
    if (fragment.isVisible()) {
      Toast.makeText(fragment.getActivity(), R.string.illegal_nickname, Toast.LENGTH_LONG).show();
    }
  }
}

/*
 * Turns each edit of the search text into a new search: it stores the query, updates the fade,
 * rebuilds the list and scrolls to the top.
 */
package com.yahoo.arrow.myfriends;

import android.text.Editable;
import android.text.TextWatcher;

import com.yahoo.arrow.friendui.StringUtils;

class SearchTextWatcher implements TextWatcher {
  final FriendsFragment fragment;

  SearchTextWatcher(FriendsFragment friendsFragment) {
    fragment = friendsFragment;
  }

  @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) { }

  @Override public void onTextChanged(CharSequence s, int start, int before, int count) { }

  @Override public void afterTextChanged(Editable newValue) {
    String sourceText = (newValue != null) ? newValue.toString() : null;
    // Blank text becomes null for updateFade and "" for searchQuery: "  " gives null and "", while
    // "ann" passes through as is.
    String query = StringUtils.isNullOrBlank(sourceText) ? null : sourceText;

    fragment.searchQuery = StringUtils.isNullOrBlank(query) ? "" : query;
    fragment.mSearchView.updateFade(query);
    fragment.refreshFriends();
    fragment.getListView().scrollTo(0, 0);
  }
}

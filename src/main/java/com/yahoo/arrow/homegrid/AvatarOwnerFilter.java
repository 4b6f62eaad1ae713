/*
 * Passes only friend changes that still have a value and whose id equals the fragment's
 * avatarOptions.location. Deletions, with a null after, are dropped before the id is read.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.cache.Change;
import com.yahoo.arrow.friend.Friend;

import rx.functions.Func1;

class AvatarOwnerFilter implements Func1<Change<Friend>, Boolean> {

  final ChatFragment fragment;

  AvatarOwnerFilter(ChatFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public Boolean call(Change<Friend> change) {
    return change.after != null && change.after.getId().equals(fragment.avatarOptions.location);
  }
}

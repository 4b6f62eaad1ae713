package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.R;
import com.yahoo.arrow.cache.Change;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.image.ImageSize;

import rx.functions.Action1;

/**
 * Reloads the avatar after a change of the {@link Friend} object: looks up the cached URI again
 * and loads it as a small image with the notification placeholder.
 */
class AvatarLoadedAction implements Action1<Change<Friend>> {

  final ChatFragment fragment;

  AvatarLoadedAction(ChatFragment fragment) {
    this.fragment = fragment;
  }

  public void onAvatarLoaded(Change<Friend> update) {
    // The URI is looked up again on every change, so a new cached avatar replaces the old one.
    fragment.avatarOptions.name = fragment.chatRepository.getAvatarUrl(fragment.avatarOptions.email);
    // Size and cache flag are reset every time, so earlier values never carry over.
    fragment.avatarOptions.size = ImageSize.SMALL;
    fragment.avatarOptions.selected = true;

    fragment.avatarLoader.loadAvatar(fragment.avatarOptions.name, fragment.avatarOptions.badgeView,
        fragment.avatarOptions.avatarView, fragment.avatarOptions.size,
        R.drawable.placeholder_notification, fragment.avatarOptions.selected);
  }

  @Override
  public void call(Change<Friend> carrier) {
    onAvatarLoaded(carrier);
  }
}

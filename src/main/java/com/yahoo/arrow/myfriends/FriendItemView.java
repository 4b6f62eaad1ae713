/*
 * Wraps one Friend for the friends list and builds its row view. createView inflates the
 * my_friends_list_item layout and tags the root with a ViewHolder that holds its avatar, overlay,
 * nickname and username views. FriendsAdapter.getView reads that tag back and fills it through
 * bindFriend.
 */
package com.yahoo.arrow.myfriends;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.R;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.homegrid.CachedViewHolderFactory;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ViewHolder;

public class FriendItemView extends CachedViewHolderFactory {
  private final Friend friend;
  private final LayoutInflater inflater;

  public FriendItemView(Friend rawFriendData, Context context) {
    friend = rawFriendData;
    // Taken once here and reused by every createView call.
    inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
  }

  private void bindViews(View rootView) {
    ViewHolder view = new ViewHolder();
    view.avatarView = (ImageView) rootView.findViewById(R.id.avatar);
    view.badgeView = (ImageView) rootView.findViewById(R.id.ivOverlay);
    view.titleView = (TextView) rootView.findViewById(R.id.nickname);
    view.subtitleView = (TextView) rootView.findViewById(R.id.username);
    view.size = ImageSize.SMALL;
    // The tag is how FriendsAdapter finds these views again when the row is recycled.
    rootView.setTag(view);
  }

  @Override protected View createView(ViewGroup parent) {
    View createdView = inflater.inflate(R.layout.my_friends_list_item, parent, false);
    bindViews(createdView);
    return createdView;
  }

  public Friend getFriend() {
    return friend;
  }
}

/*
 * Feeds the friends ListView a flat list of letter headers and friend rows, and answers
 * fast-scroll section queries through a FriendsAlphabetIndexer. setFriends gives every header and
 * friend a consecutive position in two maps, which getCount, getItem, getItemViewType and getView
 * read. refreshCursor then copies the same entries, sorted by username, into a MatrixCursor for
 * the indexer. It must run after setFriends, and releaseCursor closes that cursor.
 */
package com.yahoo.arrow.myfriends;

import android.content.Context;
import android.content.res.Resources;
import android.database.MatrixCursor;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendBuilder;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.image.ViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

public class FriendsAdapter extends BaseAdapter implements SectionIndexer {
  private static final String TAG = FriendsAdapter.class.getSimpleName();

  private final Context context;
  private final LayoutInflater inflater;

  /**
   * Keys are list positions; each position is in exactly one of sectionTitles and friendItems.
   */
  private final HashMap<Integer, String> sectionTitles;
  private final HashMap<Integer, FriendItemView> friendItems;

  /**
   * Column order must match the row arrays built in refreshCursor; the indexer reads the username
   * column.
   */
  private final String[] columns = {
          "userId", "username",
          "nickname", "smallPic",
          "largePic"
  };
  /**
   * Built by the first setFriends call and kept afterwards; refreshCursor only swaps its cursor.
   */
  private FriendsAlphabetIndexer cursorIndexer;

  @Inject AvatarLoader imageLoader2;

  public FriendsAdapter(Context context, List<FriendItemView> rawFriends) {
    MainApplication.getAppComponent(context).inject(this);
    this.context = context;
    sectionTitles = new HashMap<>();
    friendItems = new HashMap<>();
    inflater = LayoutInflater.from(context);
    setFriends(rawFriends);
  }

  /**
   * With a nickname, the title shows it and the username sits below; without one, the username
   * becomes the title and the subtitle is hidden.
   */
  private void bindFriend(ViewHolder holder, Friend user) {
    boolean hasNickname = !StringUtils.isNullOrBlank(user.getNickname());
    String username = user.getUsername();

    holder.subtitleView.setText(username);

    if (hasNickname) {
      holder.titleView.setText(user.getNickname());
      holder.subtitleView.setVisibility(View.VISIBLE);
    } else {
      holder.titleView.setText(username);
      holder.subtitleView.setVisibility(View.GONE);
    }

    // Placeholder and overlay are set before loading, so a recycled row does not keep the previous
    // friend's image.
    Drawable placeholderDrawable = context.getResources().getDrawable(R.drawable.my_friends_placeholder);
    Drawable maskDrawable = context.getResources().getDrawable(R.drawable.my_friends_overlay);
    holder.avatarView.setImageDrawable(placeholderDrawable);
    holder.badgeView.setImageDrawable(maskDrawable);
    holder.selected = true;

    holder.name = user.getSmallPic();
    holder.location = user.getId();
    holder.phone = hasNickname ? user.getNickname() : user.getUsername();
    holder.email = username;
    holder.size = ImageSize.SMALL;

    imageLoader2.loadAvatar(holder.name, holder.badgeView, holder.avatarView,
                            holder.size, R.drawable.my_friends_placeholder, holder.selected);
  }

  /**
   * Returns null for header positions, since only friend rows are in friendItems; onFriendSelected
   * relies on that to ignore header taps.
   */
  public Friend getFriendAt(int position) {
    FriendItemView friendItem = friendItems.get(position);
    return (friendItem != null) ? friendItem.getFriend() : null;
  }

  public void refreshCursor() {
    // With no friends the cursor is only closed, so the indexer's section queries fall back to 0
    // and an empty section list.
    if (friendItems.size() == 0) {
      cursorIndexer.closeCursor();
      return;
    }

    // re-populate the data cursor with the sections and friends from the current data set
    ArrayList<Friend> friends = new ArrayList<>();
    // Each header letter is added as a Friend built from that letter, alongside one entry per
    // friend.
    for (String section : sectionTitles.values()) {
      friends.add(new FriendBuilder(section, "").build());
    }
    for (FriendItemView friendView : friendItems.values()) {
      friends.add(friendView.getFriend());
    }

    // the full list will be alphabetically sorted after this
    Collections.sort(friends, new FriendNameComparator(this));
    // The indexer needs rows sorted on its column, and HashMap values come back in no set order,
    // hence the sort above.
    MatrixCursor data = new MatrixCursor(columns);

    int size = friends.size();
    for (int i = 0; i < size; i++) {
      Friend user = friends.get(i);

      // passing in an array of fields that correspond (in ordinal) to what we expect
      data.addRow(new String[]{
              user.getId(),
              user.getUsername(),
              user.getNickname(),
              user.getSmallPic(),
              user.getLargePic()
      });
    }

    cursorIndexer.swapCursor(data);
  }

  /**
   * Expects the list already grouped by first letter, as refreshFriends sorts it; a letter that
   * reappears after another gets a second header. Example: amy, bob, bea give header A at 0, amy
   * at 1, header B at 2, bob at 3, bea at 4.
   */
  public void setFriends(List<FriendItemView> list) {
    sectionTitles.clear();
    friendItems.clear();

    String lastSection = null;
    int index = 0;

    for (FriendItemView view : list) {
      Friend entry = view.getFriend();
      String username = entry.getUsername();
      // The section is the upper-cased first character of the username; an empty username makes
      // substring throw.
      String section = username.substring(0, 1).toUpperCase();

      if (!StringUtils.equalsNullSafe(section, lastSection)) {
        // configure a new section title (these go above the alphabet sections
        sectionTitles.put(index++, section);
        lastSection = section;
      }

      friendItems.put(index++, view);
    }

    // Only the first call builds the indexer, over an empty cursor that refreshCursor replaces
    // later.
    if (cursorIndexer == null) {
      MatrixCursor data = new MatrixCursor(columns);
      cursorIndexer = new FriendsAlphabetIndexer(this, data, data.getColumnIndexOrThrow("username"));
    }
  }

  public void releaseCursor() {
    cursorIndexer.closeCursor();
  }

  @Override public int getCount() {
    return sectionTitles.size() + friendItems.size();
  }

  /**
   * Returns the header String or the FriendItemView at that position; getView casts on that basis.
   */
  @Override public Object getItem(int position) {
    return sectionTitles.containsKey(position) ? sectionTitles.get(position) : friendItems.get(position);
  }

  @Override public long getItemId(int position) {
    return 0;
  }

  @Override public int getItemViewType(int position) {
    // 0 marks a header row and 1 a friend row; with getViewTypeCount of 2 this stops ListView from
    // handing a header's view to a friend row or the reverse.
    return (sectionTitles.containsKey(position) ? 0 : 1);
  }

  @Override public int getPositionForSection(int section) {
    return cursorIndexer.getPositionForSection(section);
  }

  @Override public int getSectionForPosition(int position) {
    return cursorIndexer.getSectionForPosition(position);
  }

  @Override public Object[] getSections() {
    return cursorIndexer.getSections();
  }

  @Override public View getView(int position, View convertView, ViewGroup parent) {
    View view;

    switch (getItemViewType(position)) {
      default: {
        FriendItemView itemView = (FriendItemView) getItem(position);
        view = convertView;
        // Only a fresh row is created here; a recycled convertView already carries the ViewHolder
        // tag from FriendItemView.createView.
        if (view == null) {
          view = itemView.getView(parent, convertView);
        }

        Friend data = itemView.getFriend();
        ViewHolder holder = (ViewHolder) view.getTag();

        if (holder != null) {
          bindFriend(holder, data);
        }

        Resources context = parent.getContext().getResources();
        StateListDrawable listDrawable = new StateListDrawable();

        // Rows alternate shade by position, headers counted: position 4 gets dark gray, position 5
        // light gray.
        int defaultColor = (position % 2 == 0) ? R.color.grid_dark_gray : R.color.grid_light_gray;
        Drawable defaultDrawable = new ColorDrawable(context.getColor(defaultColor));
        Drawable pressedDrawable = context.getDrawable(R.drawable.pressed_states);

        // The pressed state goes first because StateListDrawable picks the first matching state,
        // and the empty state set matches everything.
        listDrawable.addState(new int[]{ android.R.attr.state_pressed }, pressedDrawable);
        listDrawable.addState(new int[0], defaultDrawable);

        // View.setBackground exists only from API 16, so older versions fall back to the
        // pressed_states resource alone.
        if (Build.VERSION.SDK_INT >= 16) {
          view.setBackground(listDrawable);
        } else {
          view.setBackgroundResource(R.drawable.pressed_states);
        }

        if (holder == null) {
          parent.setBackgroundDrawable(defaultDrawable);
        }
      }
      break;

      case 0: {
        if (convertView == null) {
          view = inflater.inflate(R.layout.section_header, parent, false);
          ViewHolder holder = new ViewHolder();
          holder.subtitleView = (TextView) view.findViewById(R.id.nameLetter);
          holder.size = ImageSize.SMALL;
          view.setTag(holder);
        } else {
          view = convertView;
        }

        ViewHolder holder = (ViewHolder) view.getTag();
        // New and recycled header views are both filled here, so a reused header shows its current
        // letter.
        holder.subtitleView.setText((String) getItem(position));
      }
      break;
    }

    return view;
  }

  @Override public int getViewTypeCount() {
    return 2;
  }
}

/*
 * Extends AlphabetIndexer so the friends list can swap and close its cursor and still get 0 or an
 * empty section list from section queries while no cursor is open.
 */
package com.yahoo.arrow.myfriends;

import android.database.MatrixCursor;
import android.widget.AlphabetIndexer;

class FriendsAlphabetIndexer extends AlphabetIndexer {
  private int cachedCount;
  final FriendsAdapter adapter;

  public FriendsAlphabetIndexer(FriendsAdapter friendsAdapter, MatrixCursor dataSet, int sortedColumnIndex) {
    // Sections are a space followed by A to Z.
    this(friendsAdapter, dataSet, sortedColumnIndex, " ABCDEFGHIJKLMNOPQRSTUVWXYZ");
  }

  public FriendsAlphabetIndexer(FriendsAdapter friendsAdapter, MatrixCursor dataSet,
                         int sortedColumnIndex, CharSequence indexSymbols) {
    super(dataSet, sortedColumnIndex, indexSymbols);
    adapter = friendsAdapter;
    // -2 means no count is known; it stays until a cursor is swapped in.
    cachedCount = -2;
  }

  private boolean isValidPosition(int position) {
    // Positions outside 0 to cachedCount-1 map to section 0, e.g. position 7 in a 5-row cursor.
    return cachedCount != -2 && position >= 0 && position < cachedCount;
  }

  private void updateCount() {
    cachedCount = (mDataCursor != null) ? mDataCursor.getCount() : -2;
  }

  private boolean isCursorOpen() {
    return (mDataCursor != null) && !mDataCursor.isClosed();
  }

  public void closeCursor() {
    if (mDataCursor != null) {
      mDataCursor.close();
    }
  }

  public void swapCursor(MatrixCursor dataSet) {
    // A null cursor is ignored and the current one kept; otherwise the old cursor is closed before
    // the new one is set and counted.
    if (dataSet != null) {
      closeCursor();
      super.setCursor(dataSet);
      updateCount();
    }
  }

  @Override public int getPositionForSection(int section) {
    return (isCursorOpen()) ? super.getPositionForSection(section) : 0;
  }

  @Override public int getSectionForPosition(int position) {
    return (isCursorOpen() && isValidPosition(position)) ? super.getSectionForPosition(position) : 0;
  }

  @Override public Object[] getSections() {
    return (isCursorOpen()) ? super.getSections() : new String[] {};
  }
}

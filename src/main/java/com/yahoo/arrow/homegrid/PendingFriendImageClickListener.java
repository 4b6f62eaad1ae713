/*
 * Debounced click listener that sends clicks on the pending friend image to the home grid
 * fragment's pendingFriendImageClick.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PendingFriendImageClickListener extends DebouncingOnClickListener {
    final HomeGridFragment target;

    PendingFriendImageClickListener(HomeGridFragment target) { this.target = target; }

    @Override public void doClick(View view) { target.pendingFriendImageClick(); }
}

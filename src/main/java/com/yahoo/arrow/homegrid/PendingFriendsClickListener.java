/*
 * Debounced click listener that sends clicks on the pending friends area to the home grid
 * fragment's pendingFriendsClick.
 */
package com.yahoo.arrow.homegrid;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class PendingFriendsClickListener extends DebouncingOnClickListener {
    final HomeGridFragment target;

    PendingFriendsClickListener(HomeGridFragment target) { this.target = target; }

    @Override public void doClick(View view) { target.pendingFriendsClick(); }
}

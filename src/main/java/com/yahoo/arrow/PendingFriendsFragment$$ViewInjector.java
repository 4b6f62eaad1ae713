/*
 * Binds the fragment's title, empty-list text and progress bar to its fields and gives the close
 * button a click listener holding the fragment. The close button has no field, so reset nulls only
 * three fields.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.ButterKnife;

public class PendingFriendsFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.yahoo.arrow.PendingFriendsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitle'");
    target.mTitle = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.tvNoFriends, "field 'mNoFriends'");
    target.mNoFriends = (android.widget.TextView) view;
    view = finder.findRequiredView(source, R.id.pending_request_progress, "field 'mProgressBar'");
    target.mProgressBar = (android.widget.ProgressBar) view;
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    view.setOnClickListener(new CloseClickListener(target));
  }

  public static void reset(com.yahoo.arrow.PendingFriendsFragment target) {
    target.mTitle = null;
    target.mNoFriends = null;
    target.mProgressBar = null;
  }
}

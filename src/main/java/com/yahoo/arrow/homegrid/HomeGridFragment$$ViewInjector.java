/*
 * Binds HomeGridFragment's views for ButterKnife. inject looks up each required view in the source
 * by id, casts it into the matching field and attaches click listeners to the two pending-friends
 * views; reset clears those fields again. The description string passed with each lookup names the
 * field or method affected when the view is missing.
 */
package com.yahoo.arrow.homegrid;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.yahoo.arrow.ArrowSearchView;
import com.yahoo.arrow.R;

public class HomeGridFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.yahoo.arrow.homegrid.HomeGridFragment target, Object source) {
    View view;
    // This view is both stored in a field and given a click listener; the local variable is reused
    // later for the listener-only lookup.
    view = finder.findRequiredView(source, R.id.pendingFriendsLayout, "field 'mPendingFriendsLayout' and method 'pendingFriendsClick'");
    target.mPendingFriendsLayout = (RelativeLayout) view;
    view.setOnClickListener(new PendingFriendsClickListener(target));

    target.mPendingFriendsCount = (TextView) finder.findRequiredView(source, R.id.pendingFriendsCount, "field 'mPendingFriendsCount'");

    target.mHomeGridParentView = (RelativeLayout) finder.findRequiredView(source, R.id.homeGridParentView, "field 'mHomeGridParentView'");
    target.mSearchView = (ArrowSearchView) finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mFadeView = (ImageView) finder.findRequiredView(source, R.id.fadeView, "field 'mFadeView'");
    target.mRecyclerView = (RecyclerView) finder.findRequiredView(source, R.id.homeGridFriendRecycler, "field 'mRecyclerView'");
    target.mEmptyView = (TextView) finder.findRequiredView(source, R.id.tvEmpty, "field 'mEmptyView'");

    view = finder.findRequiredView(source, R.id.ivPendingFriend, "method 'pendingFriendImageClick'");
    view.setOnClickListener(new PendingFriendImageClickListener(target));
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to the views.
   */
  public static void reset(com.yahoo.arrow.homegrid.HomeGridFragment target) {
    target.mPendingFriendsLayout = null;
    target.mPendingFriendsCount = null;
    target.mHomeGridParentView = null;
    target.mSearchView = null;
    target.mFadeView = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
  }
}

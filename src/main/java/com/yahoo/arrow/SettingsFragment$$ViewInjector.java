/*
 * Binds SettingsFragment's views and click handlers. inject finds each view by id through the
 * Finder, casts it and assigns it to its field, and sets OnClickListeners that call the fragment's
 * annotated methods. ivSupport and llSwipeArrow get only a listener and no field. reset nulls the
 * nine fields but leaves the listeners on the views.
 */
package com.yahoo.arrow;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class SettingsFragment$$ViewInjector {
  /**
   * Every lookup is required, so a missing id fails with the quoted description, and a view of
   * another class fails at the cast. The anonymous listeners capture target, so the views hold a
   * reference to the fragment.
   */
  public static void inject(Finder finder, final com.yahoo.arrow.SettingsFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ivUserIcon, "field 'mUserIcon', method 'onUserIconClick', and method 'onAvatarClick'");
    target.mUserIcon = (ImageView) view;
    // A view has a single click listener, so both methods bound to ivUserIcon run from this one
    // handler. onUserIconClick shows the picture dialog first, then onAvatarClick logs the tap.
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onUserIconClick();
          target.onAvatarClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ivOverlay, "field 'mUserOverlay'");
    target.mUserOverlay = (ImageView) view;
    view = finder.findRequiredView(source, R.id.ivSwipeArrow, "field 'mSwipeArrowIcon' and method 'onSwipeArrowCLick'");
    target.mSwipeArrowIcon = (ImageView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSwipeArrowCLick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvAddFriends, "field 'mTvAddFriends' and method 'onAddFriendsCLick'");
    target.mTvAddFriends = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onAddFriendsCLick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvMyFriends, "field 'mTvMyFriends' and method 'onMyFriendsClick'");
    target.mTvMyFriends = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onMyFriendsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvPendingFriends, "field 'mTvPendingFriends' and method 'onPendingFriendsClick'");
    target.mTvPendingFriends = (TextView) view;
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onPendingFriendsClick();
        }
      });
    view = finder.findRequiredView(source, R.id.tvBadgeCount, "field 'mBadgeCount'");
    target.mBadgeCount = (TextView) view;
    view = finder.findRequiredView(source, R.id.inner_container, "field 'mBackgroundView'");
    target.mBackgroundView = (RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.ivCameraIcon, "field 'mCameraIcon'");
    target.mCameraIcon = (ImageView) view;
    // Click-only binding; the fragment has no field for this view.
    view = finder.findRequiredView(source, R.id.ivSupport, "method 'onSupportCLick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSupportCLick();
        }
      });
    // Like ivSwipeArrow, this layout leads to a handler that selects page 1.
    view = finder.findRequiredView(source, R.id.llSwipeArrow, "method 'onSwipeArrowLayoutCLick'");
    view.setOnClickListener(
      new View.OnClickListener() {
        @Override public void onClick(
          View p0
        ) {
          target.onSwipeArrowLayoutCLick();
        }
      });
  }

  public static void reset(com.yahoo.arrow.SettingsFragment target) {
    target.mUserIcon = null;
    target.mUserOverlay = null;
    target.mSwipeArrowIcon = null;
    target.mTvAddFriends = null;
    target.mTvMyFriends = null;
    target.mTvPendingFriends = null;
    target.mBadgeCount = null;
    target.mBackgroundView = null;
    target.mCameraIcon = null;
  }
}

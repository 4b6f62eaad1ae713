/*
 * Binds FriendsFragment's title bar, search view and fade view from the inflated layout, and
 * routes close-button clicks to onCloseClick through CloseClickListener; reset clears the three
 * view fields.
 */
package com.yahoo.arrow.myfriends;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.ArrowSearchView;
import com.yahoo.arrow.R;

public class FriendsFragment$$ViewInjector {
  public static void inject(Finder finder, final FriendsFragment target, Object source) {
    // findRequiredView fails when the id is absent, naming the given field or method in its
    // message.
    target.mTitleBar = (RelativeLayout)finder.findRequiredView(source, R.id.title_bar, "field 'mTitleBar'");
    target.mSearchView = (ArrowSearchView)finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mFadeView = (ImageView)finder.findRequiredView(source, R.id.fadeView, "field 'mFadeView'");
    View view;
    view = finder.findRequiredView(source, R.id.close_button, "method 'onCloseClick'");
    view.setOnClickListener(new CloseClickListener(target));
  }

  public static void reset(FriendsFragment target) {
    target.mTitleBar = null;
    target.mSearchView = null;
    target.mFadeView = null;
  }
}

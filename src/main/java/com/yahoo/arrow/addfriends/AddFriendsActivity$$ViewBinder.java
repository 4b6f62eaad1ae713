/*
 * Connects an AddFriendsActivity to its layout: bind finds each required view by id in the source,
 * casts it where the field's type needs it, and gives the close button a click listener built from
 * this binder and the target; unbind nulls the three view fields.
 */
package com.yahoo.arrow.addfriends;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yahoo.arrow.R;

public class AddFriendsActivity$$ViewBinder<T extends AddFriendsActivity> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tabbar, "field 'mTabBar'");
    target.mTabBar = view;
    view = finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mSearch = finder.castView(view, R.id.search, "field 'mSearch'");
    view = finder.findRequiredView(source, R.id.placeholder, "field 'mPlaceHolder'");
    target.mPlaceHolder = finder.castView(view, R.id.placeholder, "field 'mPlaceHolder'");
    view = finder.findRequiredView(source, R.id.close_button, "method 'onClose'");
    view.setOnClickListener(new CloseClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mTabBar = null;
    target.mSearch = null;
    target.mPlaceHolder = null;
  }
}

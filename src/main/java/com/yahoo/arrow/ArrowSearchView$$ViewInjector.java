/*
 * Binds the search view's text field, bar and two image buttons to its fields by resource id, and
 * gives both buttons click listeners that hold the target. reset only nulls the four fields; the
 * listeners stay on the views.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.ButterKnife;

public class ArrowSearchView$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.yahoo.arrow.ArrowSearchView target, Object source) {
    View view;
    // Each lookup goes through findRequiredView, whose description string names the field or
    // method in the error raised when the id is absent from the source.
    view = finder.findRequiredView(source, R.id.tvSearchView, "field 'mSearchView'");
    target.mSearchView = (com.yahoo.arrow.ArrowEditText) view;
    view = finder.findRequiredView(source, R.id.llSearchBar, "field 'mSearchBar'");
    target.mSearchBar = (android.widget.RelativeLayout) view;
    view = finder.findRequiredView(source, R.id.btnSearchFriends, "field 'mBtnSearchFriends' and method 'onSearchButtonCLick'");
    target.mBtnSearchFriends = (android.widget.ImageView) view;
    view.setOnClickListener(new SearchButtonClickListener(target));
    view = finder.findRequiredView(source, R.id.btnSearchClose, "field 'mBtnSearchClose' and method 'onSearchClose'");
    target.mBtnSearchClose = (android.widget.ImageView) view;
    view.setOnClickListener(new SearchCloseClickListener(target));
  }

  public static void reset(com.yahoo.arrow.ArrowSearchView target) {
    target.mSearchView = null;
    target.mSearchBar = null;
    target.mBtnSearchFriends = null;
    target.mBtnSearchClose = null;
  }
}

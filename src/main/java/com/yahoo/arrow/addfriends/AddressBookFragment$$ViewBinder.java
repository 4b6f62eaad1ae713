/*
 * Connects an AddressBookFragment to its layout: bind looks up the empty-state text and spinner,
 * the fade view, the title bar and the search view, casting each to its field's type, and gives
 * the title bar's close button a TitleBackClickListener built from this binder and the target.
 * unbind nulls the five view fields; the close button holds no field, so nothing is cleared for
 * it.
 */
package com.yahoo.arrow.addfriends;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yahoo.arrow.R;

public class AddressBookFragment$$ViewBinder<T extends AddressBookFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.emptyText, "field 'mEmptyTextView'");
    target.mEmptyTextView = finder.castView(view, R.id.emptyText, "field 'mEmptyTextView'");
    view = finder.findRequiredView(source, R.id.emptySpinner, "field 'mEmptySpinner'");
    target.mEmptySpinner = finder.castView(view, R.id.emptySpinner, "field 'mEmptySpinner'");
    view = finder.findRequiredView(source, R.id.fadeView, "field 'mFadeView'");
    target.mFadeView = finder.castView(view, R.id.fadeView, "field 'mFadeView'");
    view = finder.findRequiredView(source, R.id.address_book_title_bar, "field 'mTitleBar'");
    target.mTitleBar = finder.castView(view, R.id.address_book_title_bar, "field 'mTitleBar'");
    view = finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    target.mSearchView = finder.castView(view, R.id.searchView, "field 'mSearchView'");
    // findRequiredView fails when the id is missing from the layout, with this description naming
    // the method in the message.
    view = finder.findRequiredView(source, R.id.address_book_close_button, "method 'onTitleBackClick'");
    view.setOnClickListener(new TitleBackClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mEmptyTextView = null;
    target.mEmptySpinner = null;
    target.mFadeView = null;
    target.mTitleBar = null;
    target.mSearchView = null;
  }
}

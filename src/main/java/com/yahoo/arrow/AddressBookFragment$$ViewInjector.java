/*
 * Binds AddressBookFragment's empty-state text and spinner, fade image, title bar and search view
 * to their views in the given source, and sends close-button clicks to onTitleBackClick. Each
 * lookup is required, so a layout lacking any of these ids fails in inject rather than leaving a
 * null field; reset nulls the five view fields.
 */
package com.yahoo.arrow;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class AddressBookFragment$$ViewInjector {
  public static void inject(Finder finder, final com.yahoo.arrow.AddressBookFragment target, Object source) {
    target.mEmptyTextView = (TextView) finder.findRequiredView(source, R.id.emptyText, "field 'mEmptyTextView'");
    target.mEmptySpinner = (ProgressBar) finder.findRequiredView(source, R.id.emptySpinner, "field 'mEmptySpinner'");
    target.mFadeView = (ImageView) finder.findRequiredView(source, R.id.fadeView, "field 'mFadeView'");
    target.mTitleBar = (RelativeLayout) finder.findRequiredView(source, R.id.address_book_title_bar, "field 'mTitleBar'");
    target.mSearchView = (ArrowSearchView) finder.findRequiredView(source, R.id.searchView, "field 'mSearchView'");
    // The close button keeps no field; only its click listener is set.
    finder.findRequiredView(source, R.id.address_book_close_button, "method 'onTitleBackClick'").setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
              android.view.View p0) {
            target.onTitleBackClick();
          }
        });
  }

  public static void reset(com.yahoo.arrow.AddressBookFragment target) {
    target.mEmptyTextView = null;
    target.mEmptySpinner = null;
    target.mFadeView = null;
    target.mTitleBar = null;
    target.mSearchView = null;
  }
}

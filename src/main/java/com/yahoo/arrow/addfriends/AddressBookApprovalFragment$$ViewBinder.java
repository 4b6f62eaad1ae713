/*
 * Connects an AddressBookApprovalFragment to its layout: the skip button is both stored in
 * mSkipButton and given a skip click listener, the find-friends button only gets a click listener,
 * and unbind clears the one stored field.
 */
package com.yahoo.arrow.addfriends;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import com.yahoo.arrow.R;

public class AddressBookApprovalFragment$$ViewBinder<T extends AddressBookApprovalFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'skip'");
    target.mSkipButton = finder.castView(view, R.id.skip_button, "field 'mSkipButton'");
    view.setOnClickListener(new SkipClickListener(this, target));
    view = finder.findRequiredView(source, R.id.find_friends, "method 'findFriends'");
    view.setOnClickListener(new FindFriendsClickListener(this, target));
  }

  @Override public void unbind(T target) {
    target.mSkipButton = null;
  }
}

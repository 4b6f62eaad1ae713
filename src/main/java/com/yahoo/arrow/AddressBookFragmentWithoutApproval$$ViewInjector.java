/*
 * Binds the skip button of AddressBookFragmentWithoutApproval and sends its clicks to skip, and
 * sends find-friends clicks to findFriends; reset clears only mSkipButton.
 */
package com.yahoo.arrow;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife.Finder;

public class AddressBookFragmentWithoutApproval$$ViewInjector {
  public static void inject(Finder finder, final com.yahoo.arrow.AddressBookFragmentWithoutApproval target, Object source) {
    View view;
    // One lookup serves both the field and its listener, so the skip button is found once.
    view = finder.findRequiredView(source, R.id.skip_button, "field 'mSkipButton' and method 'skip'");
    target.mSkipButton = (Button) view;
    view.setOnClickListener(
      new android.view.View.OnClickListener() {
        @Override public void onClick(
          android.view.View p0) {
          target.skip();
        }
      });
    // find_friends is looked up only for its listener and has no field.
    finder.findRequiredView(source, R.id.find_friends, "method 'findFriends'").setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
              android.view.View p0) {
            target.findFriends();
          }
        });
  }

  public static void reset(com.yahoo.arrow.AddressBookFragmentWithoutApproval target) {
    target.mSkipButton = null;
  }
}

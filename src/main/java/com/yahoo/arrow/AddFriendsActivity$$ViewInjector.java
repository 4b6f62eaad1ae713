/*
 * Binds AddFriendsActivity's tab bar, search text and placeholder image to their views in the
 * given source, and sends close-button clicks to onClose; reset clears the three view fields.
 */
package com.yahoo.arrow;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

public class AddFriendsActivity$$ViewInjector {
  public static void inject(Finder finder, final com.yahoo.arrow.AddFriendsActivity target, Object source) {
    target.mTabBar = finder.findRequiredView(source, R.id.tabbar, "field 'mTabBar'");
    target.mSearch = (TextView) finder.findRequiredView(source, R.id.search, "field 'mSearch'");
    target.mPlaceHolder = (ImageView) finder.findRequiredView(source, R.id.placeholder, "field 'mPlaceHolder'");
    // The close button is looked up only to attach its listener, so it has no field, and reset
    // leaves that listener in place.
    finder.findRequiredView(source, R.id.close_button, "method 'onClose'").setOnClickListener(
        new android.view.View.OnClickListener() {
          @Override public void onClick(
              android.view.View p0) {
            target.onClose();
          }
        });
  }

  public static void reset(com.yahoo.arrow.AddFriendsActivity target) {
    target.mTabBar = null;
    target.mSearch = null;
    target.mPlaceHolder = null;
  }
}

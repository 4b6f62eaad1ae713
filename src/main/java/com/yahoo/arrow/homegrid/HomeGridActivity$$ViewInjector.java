/*
 * Binds the activity's vertical pager field to its view by id, and nulls it in reset.
 */
package com.yahoo.arrow.homegrid;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.R;
import com.yahoo.arrow.VerticalViewPager;

public class HomeGridActivity$$ViewInjector {
  public static void inject(Finder finder, final HomeGridActivity target, Object source) {
    target.mHomeGridPager = (VerticalViewPager) finder.findRequiredView(source, R.id.verticalviewpager, "field 'mHomeGridPager'");
  }

  public static void reset(HomeGridActivity target) {
    target.mHomeGridPager = null;
  }
}

/*
 * Binds ToolTip's mToolTipText to the toolTipText view found in source, failing if it is absent.
 * reset sets the field back to null.
 */
package com.yahoo.arrow;

import android.view.View;

import butterknife.ButterKnife;

// Generated code from Butter Knife. Do not modify!
public class ToolTip$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.yahoo.arrow.ToolTip target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolTipText, "field 'mToolTipText'");
    target.mToolTipText = (android.widget.TextView) view;
  }

  public static void reset(com.yahoo.arrow.ToolTip target) {
    target.mToolTipText = null;
  }
}

/*
 * Binds the fragment's developer view: inject looks it up, failing if it is absent, stores it in
 * mTextView and attaches the click listener, and reset clears the field.
 */
package com.yahoo.arrow.developer;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.R;

public class DeveloperFragment$$ViewInjector {
  public static void inject(Finder finder, final DeveloperFragment target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.developer, "field 'mTextView' and method 'onDeveloper'");
    target.mTextView = (TextView) view;
    view.setOnClickListener(new DeveloperClickListener(target));
  }

  public static void reset(DeveloperFragment target) {
    target.mTextView = null;
  }
}

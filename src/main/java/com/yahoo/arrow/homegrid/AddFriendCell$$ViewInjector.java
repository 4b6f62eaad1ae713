/*
 * Binds the four AddFriendCell view fields to their views by id and clears them again. Each lookup
 * uses findRequiredView, which fails with the quoted field name when a view is missing from the
 * inflated layout.
 */
package com.yahoo.arrow.homegrid;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.R;

public class AddFriendCell$$ViewInjector {
  public static void inject(Finder finder, final AddFriendCell target, Object source) {
    target.mTextView = (TextView) finder.findRequiredView(source, R.id.tvAddFriends, "field 'mTextView'");
    target.mButtonImageView = (ImageView) finder.findRequiredView(source, R.id.image, "field 'mButtonImageView'");
    target.mPlusImageView = (ImageView) finder.findRequiredView(source, R.id.plus, "field 'mPlusImageView'");
    target.mProgressBar = (ProgressBar) finder.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
  }

  /**
   * Nulls every bound field so the cell stops holding references to its child views after reset.
   */
  public static void reset(AddFriendCell target) {
    target.mTextView = null;
    target.mButtonImageView = null;
    target.mPlusImageView = null;
    target.mProgressBar = null;
  }
}

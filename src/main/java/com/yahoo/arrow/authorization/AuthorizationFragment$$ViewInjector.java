/*
 * Binds the registration layout's views into an AuthorizationFragment's fields and hooks three of
 * them to its click handlers. reset later drops every one of those references. inject needs a view
 * hierarchy that already contains each id, since every lookup is a required one. reset clears the
 * same nine fields that inject sets.
 */
package com.yahoo.arrow.authorization;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife.Finder;

import com.yahoo.arrow.R;

public class AuthorizationFragment$$ViewInjector {
  public static void inject(Finder finder, final AuthorizationFragment target, Object source) {
    target.mUsernameView = (EditText) finder.findRequiredView(source, R.id.username, "field 'mUsernameView'");
    // One found view serves as both the mUserIcon field and the click source, so the description
    // string names both.
    View view =
        finder.findRequiredView(source, R.id.userIcon, "field 'mUserIcon' and method 'onUserIconClick'");
    target.mUserIcon = (ImageView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onUserIconClick();
        }
      });
    target.mOverlay = (ImageView) finder.findRequiredView(source, R.id.ivOverlay, "field 'mOverlay'");
    target.mCameraIcon = (ImageView) finder.findRequiredView(source, R.id.ivCameraIcon, "field 'mCameraIcon'");
    target.mProgressView = (View) finder.findRequiredView(source, R.id.login_progress, "field 'mProgressView'");
    target.mAddPhotoTextView = (TextView) finder.findRequiredView(source, R.id.tvAddPhoto, "field 'mAddPhotoTextView'");
    target.mLoginFormView = (View) finder.findRequiredView(source, R.id.username_register_form, "field 'mLoginFormView'");
    // The local variable is reused for the next view. mSupport is declared as a plain View, so no
    // cast is needed.
    view = finder.findRequiredView(source, R.id.ivSupport, "field 'mSupport' and method 'onSupportClick'");
    target.mSupport = view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onSupportClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onRegister'");
    target.mRegister = (Button) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onRegister();
        }
      });
  }

  /**
   * Nulls every field that inject set, so the fragment keeps no view references once its view is
   * gone.
   */
  public static void reset(AuthorizationFragment target) {
    target.mUsernameView = null;
    target.mUserIcon = null;
    target.mOverlay = null;
    target.mCameraIcon = null;
    target.mProgressView = null;
    target.mAddPhotoTextView = null;
    target.mLoginFormView = null;
    target.mSupport = null;
    target.mRegister = null;
  }
}

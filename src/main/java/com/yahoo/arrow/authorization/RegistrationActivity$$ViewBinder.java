/*
 * Copies each registration view from the source into its field on RegistrationActivity and wires
 * three click handlers. Every id is looked up with findRequiredView, and castView narrows it where
 * the field type is more specific than View. The user icon, support and register views forward
 * clicks to onUserIconClick, onSupportClick and onRegister through ButterKnife's
 * DebouncingOnClickListener, which drops rapid repeat clicks. unbind nulls all nine fields that
 * bind sets.
 */
package com.yahoo.arrow.authorization;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.yahoo.arrow.R;

public class RegistrationActivity$$ViewBinder<T extends RegistrationActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.username, "field 'mUsernameView'");
    // castView narrows the view to the EditText type of the field and throws if the view has
    // another type.
    target.mUsernameView = finder.castView(view, R.id.username, "field 'mUsernameView'");
    view = finder.findRequiredView(source, R.id.userIcon, "field 'mUserIcon' and method 'onUserIconClick'");
    target.mUserIcon = finder.castView(view, R.id.userIcon, "field 'mUserIcon'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onUserIconClick();
        }
      });
    view = finder.findRequiredView(source, R.id.ivOverlay, "field 'mOverlay'");
    target.mOverlay = finder.castView(view, R.id.ivOverlay, "field 'mOverlay'");
    view = finder.findRequiredView(source, R.id.ivCameraIcon, "field 'mCameraIcon'");
    target.mCameraIcon = finder.castView(view, R.id.ivCameraIcon, "field 'mCameraIcon'");
    view = finder.findRequiredView(source, R.id.login_progress, "field 'mProgressView'");
    // The field is a plain View, so no cast is needed here or for mLoginFormView and mSupport.
    target.mProgressView = view;
    view = finder.findRequiredView(source, R.id.tvAddPhoto, "field 'mAddPhotoTextView'");
    target.mAddPhotoTextView = finder.castView(view, R.id.tvAddPhoto, "field 'mAddPhotoTextView'");
    view = finder.findRequiredView(source, R.id.username_register_form, "field 'mLoginFormView'");
    target.mLoginFormView = view;
    view = finder.findRequiredView(source, R.id.ivSupport, "field 'mSupport' and method 'onSupportClick'");
    target.mSupport = view;
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onSupportClick();
        }
      });
    view = finder.findRequiredView(source, R.id.register, "field 'mRegister' and method 'onRegister'");
    // The register button is stored as a field and also receives the click handler that drives
    // registration.
    target.mRegister = finder.castView(view, R.id.register, "field 'mRegister'");
    ((View) view).setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onRegister();
        }
      });
  }

  /**
   * Click listeners set during bind stay on their views; only the activity's references are
   * cleared here.
   */
  @Override public void unbind(T target) {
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

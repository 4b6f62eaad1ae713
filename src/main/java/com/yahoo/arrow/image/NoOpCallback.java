package com.yahoo.arrow.image;

import com.android.volley.VolleyError;
import com.yahoo.arrow.imageloader.ImageContainer;
import com.yahoo.arrow.imageloader.ImageListener;

/**
 * Listener for loadBitmap, which reads the returned container directly. Later responses and
 * errors, including network failures, are ignored.
 */
class NoOpCallback implements ImageListener {

  /**
   * AvatarLoader
   */
  final AvatarLoader avatarLoader;

  /**
   * Constructs the no operation callback
   *
   * @param avatarLoader
   */
  NoOpCallback(final AvatarLoader avatarLoader) {
    this.avatarLoader = avatarLoader;
  }

  /**
   * Implement the ImageListener callback interface
   *
   * @param error
   */
  @Override
  public void onErrorResponse(VolleyError error) {

  }

  /**
   * Implement the ImageListener callback interface
   *
   * @param response
   * @param isImmediate
   */
  @Override
  public void onResponse(ImageContainer response, boolean isImmediate) {

  }
}

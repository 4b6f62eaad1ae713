package com.yahoo.arrow.image;

import android.view.View;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.imageloader.ImageContainer;
import com.yahoo.arrow.imageloader.ImageListener;

/**
 * Captures the views and settings of one loadAvatar call and applies each response to exactly
 * those views.
 */
class AvatarCallback implements ImageListener {

  /**
   * AvatarLoader
   */
  final AvatarLoader avatarLoader;

  /**
   * ImageView
   */
  final ImageView content;

  /**
   * ImageView
   */
  final ImageView badge;

  /**
   * Avatar size
   */
  final ImageSize size;

  /**
   * User state tag
   */
  final boolean tag;

  /**
   * Resource index
   */
  final int drawableRes;

  /**
   * Constructor
   */
  AvatarCallback(AvatarLoader avatarLoader, ImageView content, ImageView badge, ImageSize size,
                 int drawableRes, boolean tag) {
    // save references
    this.avatarLoader = avatarLoader;
    this.content = content;
    this.badge = badge;
    this.size = size;
    this.drawableRes = drawableRes;
    this.tag = tag;
  }

  /**
   * Implement the ImageListener callback interface
   *
   * @param error
   */
  @Override
  public void onErrorResponse(VolleyError error) {
    // Any error falls back to the placeholder, using the same tag rule as loadAvatar.
    avatarLoader.showPlaceholder(content, badge, drawableRes, tag);
  }

  /**
   * Implement the ImageListener callback interface
   *
   * @param response
   * @param isImmediate
   */
  @Override
  public void onResponse(ImageContainer response, boolean isImmediate) {
    // update if bitmap is loaded
    if (response.getBitmap() != null) {
      // show avatar
      if (content != null) {
        // Undoes the INVISIBLE that showPlaceholder may have set; badge must be non-null below.
        content.setVisibility(View.VISIBLE);
      }

      // use image scaling
      badge.setImageDrawable(new AvatarDrawable(response.getBitmap(), size));
    } else {
      // default placeholder
      avatarLoader.showPlaceholder(content, badge, drawableRes, tag);
    }
  }
}

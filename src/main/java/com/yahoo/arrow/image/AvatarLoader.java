package com.yahoo.arrow.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.yahoo.arrow.R;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.imageloader.ImageContainer;
import com.yahoo.arrow.imageloader.ImageListener;
import com.yahoo.arrow.imageloader.ImageLoader;

import java.util.concurrent.Executor;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

/**
 * AvatarLoader is responsible to load avatar images from a URL and place them in ImageViews.
 */
@Singleton
public class AvatarLoader {

  private static final String TAG = AvatarLoader.class.getSimpleName();

  /**
   * Application context
   */
  @Inject Context context;

  /**
   * BitmapCache implemented as an LRU cache
   */
  @Inject BitmapCache bitmapCache;

  /**
   * Executor for avatar processing
   */
  @Inject @Named("AvatarProcessor") Executor executor;

  @Inject BitmapHelper bitmapHelper;

  @Inject ImageLoader imageLoader;

  /**
   * Fields are filled by injection after construction, so none of them may be used in the
   * constructor.
   */
  @Inject
  public AvatarLoader() {
  }

  /**
   * Assign a placeholder drawable to an ImageViews
   *
   * @param contentView ImageView that will hold the user's photo
   * @param badgeView ImageView used as an overlay with contact change information
   * @param drawableRes Resource index of the placeholder image
   * @param tag User state tag
   */
  final void showPlaceholder(ImageView contentView, ImageView badgeView, int drawableRes,
                             boolean tag) {
    // hide avatar unless the tag is set
    if (contentView != null && !tag) {
      // contentView may be null and is then skipped; with tag true its visibility is left as it
      // was. badgeView is dereferenced unconditionally below, so it must be non-null.
      contentView.setVisibility(View.INVISIBLE);
    }

    // show badge
    badgeView.setImageResource(drawableRes);
  }

  /**
   * Load a bitmap from the cache or make a URL request if it is not local
   *
   * @param context Context
   * @param url Location where to find the resource
   * @param size Bitmap size
   * @return Bitmap that was found, or the placeholder bitmap
   */
  public Bitmap loadBitmap(final Context context, String url, ImageSize size) {
    // Synchronous: whatever imageLoader.get has at hand is used right away. A bitmap that arrives
    // later goes to NoOpCallback and is dropped. Resources come from the context argument, not the
    // injected field.
    Bitmap bitmap;

    // A null or blank url never reaches the image loader.
    if (StringUtils.isNullOrBlank(url)) {
      Drawable drawable = context.getResources().getDrawable(R.drawable.placeholder_notification);
      bitmap = bitmapHelper.drawableToBitmap(drawable);
    } else {
      // the result is used directly, so the listener does nothing
      ImageListener callback = new NoOpCallback(this);
      // request the avatar image off the cache/network
      ImageContainer result = imageLoader.get(url, callback);

      // get pixels from result
      if (result.getBitmap() != null) {
        // show avatar
        AvatarDrawable avatar = new AvatarDrawable(result.getBitmap(), size);
        bitmap = bitmapHelper.drawableToBitmap(avatar);
      } else {
        // use the placeholder drawable
        Drawable drawable = context.getResources().getDrawable(R.drawable.placeholder_notification);
        // After the put below, bitmapCache.getBitmap(url) returns this placeholder until the entry
        // is evicted or overwritten.
        bitmap = bitmapHelper.drawableToBitmap(drawable);

        // cache the placeholder under the url
        bitmapCache.putBitmap(url, bitmap);
      }
    }

    return bitmap;
  }

  /**
   * Request an avatar and show it, or a placeholder, in the given views
   *
   * @param url Resource URL
   * @param contentView ImageView that will hold the user's photo
   * @param badgeView ImageView used as an overlay with contact change information
   * @param size Content slot image size (based on the container View)
   * @param placeholderRes Resource index of the placeholder image
   * @param state User state tag
   * @return ImageContainer after a load request
   */
  public ImageContainer loadAvatar(String url, ImageView contentView, ImageView badgeView,
                                   ImageSize size, int placeholderRes, boolean state) {
    // Returns null for a null or blank url, so callers must check before using the container.
    ImageContainer result;

    if (StringUtils.isNullOrBlank(url)) {
      showPlaceholder(contentView, badgeView, placeholderRes, state);
      result = null;
    } else {
      // create an asynchronous callback to report back by
      AvatarCallback callback =
          new AvatarCallback(this, contentView, badgeView, size, placeholderRes, state);
      // request the avatar image off the cache/network
      result = imageLoader.get(url, callback);

      // default placeholder
      if (result.getBitmap() == null) {
        // AvatarCallback replaces this placeholder if a response with a bitmap reaches it.
        showPlaceholder(contentView, badgeView, placeholderRes, state);
      }
    }

    return result;
  }
}

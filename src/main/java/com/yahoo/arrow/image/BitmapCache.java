package com.yahoo.arrow.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;
import android.util.DisplayMetrics;

import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.imageloader.ImageCache;

import javax.inject.Inject;

/**
 * LRU cache of bitmaps keyed by url, sized in bytes
 */
public class BitmapCache extends LruCache implements ImageCache {

  /**
   * Constructs the bitmap cache
   *
   * @param maxSize
   */
  public BitmapCache(int maxSize) {
    // maxSize is in bytes, the same unit that sizeOf reports.
    super(maxSize);
  }

  /**
   * Constructs the bitmap cache
   *
   * @param context Application context
   */
  @Inject
  public BitmapCache(final Context context) {
    this(computeCacheSize(context));
  }

  /**
   * Compute a suitable cache size for the provided context
   *
   * @param context
   */
  private static int computeCacheSize(final Context context) {
    // Example: a 1080x1920 screen gives 1080*1920*4 = 8,294,400 bytes, times 3 = 24,883,200.
    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
    int screenWidth = metrics.widthPixels;
    int screenHeight = metrics.heightPixels;

    // 4 bytes per pixel
    int screenBytes = screenWidth * screenHeight * 4;

    // three cached screens
    return screenBytes * 3;
  }

  /**
   * Size of a bitmap in bytes
   *
   * @param key Resource key
   * @param bitmap Bitmap
   */
  protected int bitmapSize(final String key, final Bitmap bitmap) {
    // Example: a 640x640 ARGB_8888 bitmap has 2560 row bytes, so 2560*640 = 1,638,400.
    return bitmap.getRowBytes() * bitmap.getHeight();
  }

  /**
   * Getter method over the super class
   *
   * @param url The bitmap's url
   * @return the cached bitmap, or null
   */
  @Override
  public Bitmap getBitmap(String url) {
    // Blank urls are never stored, so they short-circuit to null.
    return StringUtils.isNullOrBlank(url) ? null : (Bitmap) super.get((Object) url);
  }

  /**
   * Override base class since we require Strings and Bitmaps
   *
   * @param key Resource key
   * @param value Cache value
   */
  @Override
  protected int sizeOf(final Object key, final Object value) {
    // Keys must be String and values Bitmap, or the casts throw ClassCastException.
    return bitmapSize((String) key, (Bitmap) value);
  }

  /**
   * Setter method over the super class
   *
   * @param url Bitmap url
   * @param bitmap Bitmap
   */
  @Override
  public void putBitmap(String url, Bitmap bitmap) {
    // Null or blank urls and null bitmaps are dropped silently.
    if (!StringUtils.isNullOrBlank(url) && bitmap != null) {
      super.put((Object) url, (Object) bitmap);
    }
  }
}

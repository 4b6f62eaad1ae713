/*
 * Paints through a clamped BitmapShader whose matrix is rebuilt on every draw from the current
 * bounds; the shared Paint also carries alpha and colour filter, and the intrinsic size is the
 * size's pixels.
 */
package com.yahoo.arrow.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;

import com.yahoo.arrow.image.ImageSize;

/**
 * A round avatar: the bitmap, scaled to fill the size's content part, clipped to a circle that is
 * centred in a square of the size's pixels.
 */
public class AvatarDrawable extends Drawable {
  private final Bitmap bitmap;
  private final ImageSize size;
  private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);

  public AvatarDrawable(Bitmap bitmap, ImageSize size) {
    this.bitmap = bitmap;
    this.size = size;
    paint.setShader(new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
  }

  @Override
  public void draw(Canvas canvas) {
    Rect bounds = getBounds();
    // Example: bounds 200x100, pixels 100, contentSize 80 give side 100*80/100 = 80.
    float side = Math.min(bounds.width(), bounds.height()) * size.contentSize() / (float) size.pixels;
    // The shorter bitmap edge is scaled to the diameter so the image covers the circle; a 40x60
    // bitmap with side 80 scales by 2 to 80x120.
    float scale = side / Math.min(bitmap.getWidth(), bitmap.getHeight());
    float cx = bounds.exactCenterX();
    float cy = bounds.exactCenterY();
    Matrix matrix = new Matrix();
    matrix.setScale(scale, scale);
    // Centres the scaled bitmap on the bounds centre: with centre (100,50) the 80x120 image starts
    // at (60,-10).
    matrix.postTranslate(cx - bitmap.getWidth() * scale / 2, cy - bitmap.getHeight() * scale / 2);
    paint.getShader().setLocalMatrix(matrix);
    // Radius 40 here; the circle stays inside the scaled bitmap, so the clamped edge pixels are
    // not stretched into view.
    canvas.drawCircle(cx, cy, side / 2, paint);
  }

  @Override
  public int getIntrinsicWidth() {
    return size.pixels;
  }

  @Override
  public int getIntrinsicHeight() {
    return size.pixels;
  }

  @Override
  public void setAlpha(int alpha) {
    paint.setAlpha(alpha);
    invalidateSelf();
  }

  @Override
  public void setColorFilter(ColorFilter colorFilter) {
    paint.setColorFilter(colorFilter);
    invalidateSelf();
  }

  @Override
  public int getOpacity() {
    // Translucent because the area outside the circle is left undrawn.
    return PixelFormat.TRANSLUCENT;
  }
}

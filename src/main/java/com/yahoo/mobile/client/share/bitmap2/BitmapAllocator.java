/*
 * Contract for producing bitmaps: a blank one of a given size and config, or one decoded from a
 * stream, sampled to a requested size or shaped by LoadOptions.
 */
package com.yahoo.mobile.client.share.bitmap2;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.cache.LoadOptions;

import java.io.InputStream;

public interface BitmapAllocator {

    Bitmap createBitmap(int width, int height, Bitmap.Config config);

    Bitmap decodeSampled(InputStream inputStream, int reqWidth, int reqHeight);

    Bitmap decode(InputStream inputStream, LoadOptions loadOptions);

}

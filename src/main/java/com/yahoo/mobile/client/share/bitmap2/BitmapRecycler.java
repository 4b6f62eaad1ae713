/*
 * Single-method contract that hands a Bitmap to the implementer's recycle step.
 */
package com.yahoo.mobile.client.share.bitmap2;

import android.graphics.Bitmap;

public interface BitmapRecycler {

    void recycle(Bitmap bitmap);

}

/*
 * Pairs a Drawable with an int flags value, both public and mutable.
 */
package com.yahoo.mobile.client.share.drawable;

import android.graphics.drawable.Drawable;

public class CachedDrawable {
    public Drawable drawable;
    public int flags;

    public CachedDrawable(int flags, Drawable d) {
        drawable = d;
        this.flags = flags;
    }
}

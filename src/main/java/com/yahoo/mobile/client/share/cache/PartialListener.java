package com.yahoo.mobile.client.share.cache;

import android.net.Uri;

/**
 * Also an ErrorListener; DrawableLoader forwards error codes to uncancelled waiters of this type.
 */
public interface PartialListener extends ErrorListener {
    /**
     * Reports progress of a load for the given uri.
     * @param uri the address of the image
     * @param remainingBytes the number of bytes still remaining
     */
    void onPartial(Uri uri, int remainingBytes);
}

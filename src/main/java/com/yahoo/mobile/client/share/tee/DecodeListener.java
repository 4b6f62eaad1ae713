package com.yahoo.mobile.client.share.tee;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Hears the end of a download: the decoded bitmap (null when it failed), the status (0: done,
 * 1: failed, 5: out of memory) and the expiration flags of the result.
 */
public interface DecodeListener {
    void onDecoded(Uri userUri, Bitmap bitmap, int status, int expiration);
}

/*
 * Carries a successful decode to ImageLoader.deliver on whichever thread runs it. The disk stream
 * is closed in a finally block, so it is released even if delivery throws.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;

class DecodedResultRunnable implements Runnable {
    final DecodeCallback callback;
    final Drawable drawable;
    final int flags;
    final InputStream stream;

    DecodedResultRunnable(DecodeCallback cb, Drawable drawable, int expiration, InputStream stream) {
        this.callback = cb;
        this.drawable = drawable;
        // The expiration value from onDecoded is stored here and passed to deliver as flags.
        this.flags = expiration;
        this.stream = stream;
    }

    @Override
    public void run() {
        try {
            ImageLoader.deliver(callback.uri, callback.request, callback.options, drawable, flags, stream);
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    //swallow
                }
            }
        }
    }
}

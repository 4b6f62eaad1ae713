package com.yahoo.mobile.client.share.tee;

import android.graphics.Bitmap;
import android.net.Uri;

import com.yahoo.mobile.client.share.cache.LoadOptions;

import java.io.InputStream;

/**
 * Decodes images for the image loader, and downloads them into its disk cache.
 */
public interface BitmapDecoder {
    Bitmap decodeStream(InputStream in, LoadOptions options);

    Bitmap decodeUri(Uri uri, LoadOptions options);

    /** Starts the download in the background; the listener hears the result. */
    void download(Uri uri, String[] headers, DecodeListener listener, LoadOptions options);
}

/*
 * Decodes a local image file, named by the URI's path, at a reduced size and with EXIF rotation
 * applied, through BitmapHelper.loadScaledBitmap, then reports the result to the owner.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.yahoo.mobile.client.share.bitmap.BitmapHelper;

class FileImageLoader implements DrawableDecoder {

    final ImageLoader owner;
    final Uri uri;
    final LoadOptions options;
    final String key;

    FileImageLoader(ImageLoader caller, Uri sourcePath, LoadOptions options, String key) {
        this.owner = caller;
        this.uri = sourcePath;
        this.options = options;
        this.key = key;
    }

    @Override
    public Drawable decode(ImageRequest request) {
        // A width or height that is not positive, such as the SizeConfig default of -1, is ignored
        // when the sample size is computed, so that dimension sets no limit.
        Bitmap cache = BitmapHelper.loadScaledBitmap(uri.getPath(), options.getWidth(), options.getHeight());
        owner.deliverDecoded(key, cache, request, uri, options, null);
        // A null bitmap from a missing or undecodable file is still delivered and wrapped.
        return new BitmapDrawable(owner.context.getResources(), cache);
    }
}

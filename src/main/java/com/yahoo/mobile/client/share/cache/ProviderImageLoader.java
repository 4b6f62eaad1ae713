/*
 * Passes a content-provider image request to the owner's fetchFromDisk, with the stored URI,
 * selection, selection argument, projection and options. decode always returns null, so no
 * drawable comes back from decode itself.
 */
package com.yahoo.mobile.client.share.cache;

import android.graphics.drawable.Drawable;
import android.net.Uri;

class ProviderImageLoader implements DrawableDecoder {

    final ImageLoader owner;
    final Uri uri;
    final String selection;
    final String selectionArgs;
    final String[] projection;
    final LoadOptions options;

    ProviderImageLoader(ImageLoader caller, Uri sourcePath, String selection, String selectionArgs,
            String[] projection, LoadOptions options) {
        this.owner = caller;
        this.uri = sourcePath;
        this.selection = selection;
        this.selectionArgs = selectionArgs;
        this.projection = projection;
        this.options = options;
    }

    @Override
    public Drawable decode(ImageRequest request) {
        owner.fetchFromDisk(uri, selection, selectionArgs, request, projection, options);
        return null;
    }
}

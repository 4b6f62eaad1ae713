/*
 * Decodes a contact's photo from the Android contacts provider, taking the contact id from the
 * scheme-specific part of the URI. decode builds the photo sub-URI, reads the first row's PHOTO
 * blob and decodes it. It hands the bitmap to the owning ImageLoader's deliverDecoded, even when
 * the bitmap is null. It then returns the bitmap wrapped in a BitmapDrawable. Apart from its
 * constructor arguments, the class keeps no state.
 */
package com.yahoo.mobile.client.share.cache;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.util.Log;

import com.yahoo.mobile.client.android.ymagine.BitmapFactory;
import com.yahoo.mobile.client.share.logging.Logger;
import com.yahoo.mobile.client.share.util.CommonUtils;
import com.yahoo.mobile.client.share.util.StringUtils;

class ContactPhotoLoader implements DrawableDecoder {

    final ImageLoader owner;
    final Uri uri;
    final String key;
    final LoadOptions options;

    ContactPhotoLoader(
            ImageLoader caller, Uri sourcePath, String key, LoadOptions options) {
        this.owner = caller;
        this.uri = sourcePath;
        this.key = key;
        this.options = options;
    }

    @Override
    public Drawable decode(ImageRequest request) {

        Cursor contactPhotographCursor = null;
        Bitmap bitmap = null;
        // For a URI of the form "scheme:42" the id is "42"; appendEncodedPath inserts it as-is, so
        // it must already be URI-safe.
        String contactId = uri.getSchemeSpecificPart();
        if (StringUtils.isValid(contactId)) {
            // Retrieve photograph
            Uri contactPhotographUri = ContactsContract.Contacts.CONTENT_URI.buildUpon().appendEncodedPath(contactId)
                    .appendPath(ContactsContract.Contacts.Photo.CONTENT_DIRECTORY).build();
            try {
                // The Photo.PHOTO query runs only on API level 11 and up; on older versions bitmap
                // stays null and only a warning is logged.
                if (Build.VERSION.SDK_INT >= 11) {
                    final String thumbnailColumn;
                    thumbnailColumn = ContactsContract.Contacts.Photo.PHOTO;
                    contactPhotographCursor = owner.context.getContentResolver().query(contactPhotographUri,
                            new String[] { thumbnailColumn }, null, null, null);
                    if (CommonUtils.isValid(contactPhotographCursor)) {
                        // Only the first row's blob is read; a missing row or an empty blob leaves
                        // bitmap null.
                        if (contactPhotographCursor.moveToFirst() == true) {
                            byte[] photoBytes = contactPhotographCursor.getBlob(0);
                            if (!CommonUtils.isEmpty(photoBytes)) {
                                bitmap = BitmapFactory.decodeByteArray(photoBytes, 0, photoBytes.length);
                            }
                        }
                    }
                } else {
                    if (Logger.logLevel <= Log.WARN) {
                        Logger.warn("ImageCacheLoader", "The current minimum API level " + Build.VERSION.SDK_INT
                                + " is below the required API level 11");
                    }
                }
            } finally {
                // The finally block closes the cursor even when the query or the decode throws.
                if (CommonUtils.isValid(contactPhotographCursor)) {
                    contactPhotographCursor.close();
                }
            }
        } else {
            // A URI without a contact id skips the query entirely; bitmap stays null and is still
            // delivered below.
            if (Logger.logLevel <= Log.ERROR) {
                Logger.error("ImageCacheLoader",
                        "Received URI to load thumbnail from address book, but missing contact id.  Uri: "
                                + uri.toString());
            }
        }

        // inform UI thread of decoded results
        owner.deliverDecoded(key, bitmap, request, uri, options, null);

        // make return value for consistency
        Drawable result = new BitmapDrawable(owner.context.getResources(), bitmap);

        // The drawable wraps whatever bitmap was decoded, including null, so a non-null return
        // does not mean a photo was found.
        return result;
    }
}

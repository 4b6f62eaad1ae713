/*
 * Receives the result of a profile image fetch that SsoAccountAdapter.getView starts for one row,
 * and puts the image, with rounded corners, into that row's ImageView. Only onLoaded acts; the
 * other callbacks, errors included, leave the view with whatever image the adapter last set.
 */
package com.yahoo.mobile.client.share.activity;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import com.yahoo.mobile.client.share.accountmanager.AccountUtils;
import com.yahoo.mobile.client.share.cache.LoadOptions;
import com.yahoo.mobile.client.share.cache.LoadedListener;

class ProfileImageCallback implements LoadedListener {
    final SsoAccountAdapter adapter;
    final ImageView imageView;

    ProfileImageCallback(SsoAccountAdapter ssoAccountAdapter, ImageView ssoImage) {
        adapter = ssoAccountAdapter;
        imageView = ssoImage;
    }


    @Override
    public void onDrawable(Drawable result) {
        // Nothing to do here.
    }


    @Override
    public void onDrawableForUri(Drawable result, Uri targetUri) {
        // Nothing to do here.
    }


    @Override
    public void onLoaded(Drawable drawable, Uri source, LoadOptions options) {
        // Only a BitmapDrawable has a bitmap to round; any other drawable type is dropped and the
        // view keeps its current image.
        if (drawable instanceof BitmapDrawable) {
            BitmapDrawable result = (BitmapDrawable) drawable;
            // The corner radius is the adapter's resource integer, read once in the adapter's
            // constructor.
            imageView.setImageBitmap(AccountUtils.roundBitmap(result.getBitmap(), adapter.cornerRadius));
        }
    }

    @Override
    public void onError(Uri source, int code) {
        // Nothing to do here.
    }

}

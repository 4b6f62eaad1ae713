/*
 * Decodes an image file on whatever thread runs it, then posts the bitmap to the UI thread through
 * ProfilePicReadyRunnable.
 */
package com.yahoo.arrow.authorization;

import android.graphics.Bitmap;

import com.yahoo.mobile.client.share.thread.UiThread;

class ProfilePicLoadRunnable implements Runnable {
    final AuthorizationFragment fragment;
    final String imagePath;

    ProfilePicLoadRunnable(AuthorizationFragment f, String str) {
        fragment = f;
        imagePath = str;
    }

    @Override
    public void run() {
        Bitmap bitmap = fragment.decodeImageFile(imagePath);
        // Only the posted runnable touches views; the decode above never does.
        UiThread.post(new ProfilePicReadyRunnable(ProfilePicLoadRunnable.this, bitmap));
    }
}

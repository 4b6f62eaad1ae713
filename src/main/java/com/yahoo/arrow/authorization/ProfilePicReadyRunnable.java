/*
 * Shows a decoded profile bitmap on the UI thread.
 */
package com.yahoo.arrow.authorization;

import android.graphics.Bitmap;

class ProfilePicReadyRunnable implements Runnable {
    final ProfilePicLoadRunnable parentRunnable;
    final Bitmap bitmap;

    ProfilePicReadyRunnable(ProfilePicLoadRunnable b, Bitmap bp) {
        parentRunnable = b;
        bitmap = bp;
    }

    @Override
    public void run() {
        // If the fragment was detached while the image decoded, the bitmap is dropped instead of
        // being shown.
        if (parentRunnable.fragment.isAdded()) {
            parentRunnable.fragment.showProfileImage(bitmap);
        }
    }
}

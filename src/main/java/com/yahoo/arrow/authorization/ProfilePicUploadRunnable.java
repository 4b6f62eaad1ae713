/*
 * Wraps the fragment's uploadImage call and a file path, so the upload can be handed off as a
 * Runnable.
 */
package com.yahoo.arrow.authorization;

class ProfilePicUploadRunnable implements Runnable {
    final AuthorizationFragment fragment;
    final String imagePath;

    ProfilePicUploadRunnable(AuthorizationFragment f, String str) {
        fragment = f;
        imagePath = str;
    }

    @Override
    public void run() {
        fragment.uploadImage(imagePath);
    }
}

/*
 * Acts on the choice made in the photo-source dialog. Item 0 starts a camera capture; item 1
 * deletes the current profile picture and starts a gallery pick. Both paths record the chosen
 * source on the fragment and log an analytics event.
 */
package com.yahoo.arrow.authorization;

import android.content.DialogInterface;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsEvent;
import com.yahoo.arrow.image.ImageSource;

class ProfilePicChooserListener implements DialogInterface.OnClickListener {
    final AuthorizationFragment fragment;

    ProfilePicChooserListener(AuthorizationFragment f) {
        fragment = f;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Any other index does nothing, including the negative codes that dialog buttons report.
        switch (which) {
            case 0:
                Analytics.logEvent(AnalyticsEvent.SIGNUP_PROFILE_PIC_CHOOSE_CAMERA);
                // The source is stored on the fragment before the capture starts.
                fragment.imageSource = ImageSource.CAMERA;
                fragment.imageHelper.startCameraCapture(fragment);
                break;
            case 1:
                Analytics.logEvent(AnalyticsEvent.SIGNUP_PROFILE_PIC_CHOOSE_ALBUM);
                fragment.imageSource = ImageSource.GALLERY;
                // Only the gallery path deletes the existing picture before picking.
                fragment.imageHelper.deleteProfilePicture();
                fragment.imageHelper.startGalleryPick(fragment);
                break;
        }
    }
}

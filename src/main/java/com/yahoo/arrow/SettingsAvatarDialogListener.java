/*
 * Handles the avatar picker dialog. Item 0 records CAMERA as imageSource and starts a camera
 * capture. Item 1 records GALLERY, calls deleteProfilePicture, then starts a gallery pick.
 */
package com.yahoo.arrow;

import android.content.DialogInterface;

import com.yahoo.arrow.image.ImageSource;

class SettingsAvatarDialogListener implements DialogInterface.OnClickListener {
    final SettingsFragment fragment;

    SettingsAvatarDialogListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // which is the tapped item's index; any index other than 0 or 1 does nothing.
        switch (which) {
            case 0:
                Analytics.logEventWithFlag(AnalyticsEvent.SETTINGS_AVATAR_TAKE_PHOTO, true);
                fragment.imageSource = ImageSource.CAMERA;
                fragment.photoSource.startCameraCapture(fragment);
                break;
            case 1:
                Analytics.logEventWithFlag(AnalyticsEvent.SETTINGS_AVATAR_CHOOSE_PHOTO, true);
                fragment.imageSource = ImageSource.GALLERY;
                fragment.photoSource.deleteProfilePicture();
                fragment.photoSource.startGalleryPick(fragment);
                break;

        }
    }
}

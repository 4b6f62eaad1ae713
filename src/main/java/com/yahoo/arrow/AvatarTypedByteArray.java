/*
 * Wraps avatar bytes for a Retrofit upload and names the file after the settings fragment's
 * current user id plus ".jpg".
 */
package com.yahoo.arrow;

import retrofit.mime.TypedByteArray;

class AvatarTypedByteArray extends TypedByteArray {
    final SettingsFragment fragment;

    AvatarTypedByteArray(SettingsFragment fragment, String mimeType, byte[] bytes){
        super(mimeType, bytes);
        this.fragment = fragment;
    }

    @Override
    public String fileName() {
        return fragment.userSession.getUserId() + ".jpg";
    }
}

/*
 * Sets the home-welcome-shown flag in app preferences as soon as the dialog it is attached to
 * appears.
 */
package com.yahoo.arrow.homegrid;

import android.content.DialogInterface;

class DialogShowListener implements DialogInterface.OnShowListener {
    final HomeGridFragment fragment;

    DialogShowListener(HomeGridFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onShow(DialogInterface dialog) {
        fragment.appPreferences.setHomeWelcomeShown(true);
    }
}

/*
 * Opens the developer settings screen, building the intent from the fragment's activity; unlike
 * the other settings click listeners, it is not debounced.
 */
package com.yahoo.arrow;

import android.view.View;

import com.yahoo.arrow.developer.DeveloperSettingsActivity;

class SettingsDeveloperClickListener implements View.OnClickListener {
    final SettingsFragment fragment;

    SettingsDeveloperClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(DeveloperSettingsActivity.createIntent(fragment.getActivity()));
    }
}

package com.yahoo.arrow.developer;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.yahoo.arrow.R;

/**
 * Edits the API host, port and SSL settings in the default shared preferences, where
 * AppPreferences reads them.
 */
public class DeveloperSettingsFragment extends PreferenceFragment {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.developer_settings);
    }
}

/*
 * Hosts the developer settings screen: createIntent builds the launch intent, and onCreate injects
 * dependencies, sets a container layout and places a DeveloperSettingsFragment in it.
 */
package com.yahoo.arrow.developer;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;

public class DeveloperSettingsActivity extends ArrowBaseActivity {
    public static Intent createIntent(Context context) {
        return new Intent(context, DeveloperSettingsActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);

        setContentView(R.layout.activity_fragment_container);

        // Only on a fresh start; after recreation the fragment manager restores the earlier
        // fragment, so adding it again would stack a second copy.
        if (savedInstanceState == null) {
            getFragmentManager()
                .beginTransaction()
                .add(R.id.container, new DeveloperSettingsFragment())
                .commit();
        }
    }
}

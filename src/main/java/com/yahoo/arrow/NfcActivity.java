/*
 * Activity that, after the base activity's onCreate, only injects its dependencies from the
 * application component and logs its creation.
 */
package com.yahoo.arrow;

import android.os.Bundle;

public class NfcActivity extends ArrowBaseActivity {

    private static final String TAG = NfcActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MainApplication.getAppComponent(this).inject(this);
        Logger.debugLines(TAG, "onCreate()");
    }
}

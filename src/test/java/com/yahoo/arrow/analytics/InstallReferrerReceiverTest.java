/*
 * Sends the store's INSTALL_REFERRER broadcast to this package and checks that the referrer string
 * ends up under "referrer" in the "kochava" shared preferences.
 */
package com.yahoo.arrow.analytics;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The install referrer broadcast, as the store sends it, is forwarded to the receivers the manifest names. */
@RunWith(RobolectricTestRunner.class)
public class InstallReferrerReceiverTest {
    @Test
    public void theReferrerReachesTheAttributionTracker() {
        Context app = RuntimeEnvironment.getApplication();
        // setPackage limits delivery to the receivers this app's manifest declares.
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").setPackage(app.getPackageName())
                .putExtra("referrer", "utm_source=a&utm_campaign=b"));
        // Robolectric queues the broadcast on the main looper, so idling it runs the receivers
        // before the assertion reads the preference.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("utm_source=a&utm_campaign=b",
                app.getSharedPreferences("kochava", Context.MODE_PRIVATE).getString("referrer", null));
    }
}

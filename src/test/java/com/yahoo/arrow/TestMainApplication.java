package com.yahoo.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.yahoo.mobile.client.share.accountmanager.AccountDataReceiver;

import org.robolectric.shadows.ShadowApplication;

/**
 * The application Robolectric creates in tests in place of MainApplication (it picks "Test" plus
 * the manifest's class name). Before MainApplication starts, it runs the settings that a test or
 * the start command gave in {@link #beforeStart} (pointing the app at local stand-in servers),
 * and it takes the manifest's AccountDataReceiver off Robolectric's list: Robolectric hands one
 * receiver instance every ordered broadcast, so the sign-in SDK's two cookie broadcasts in a row
 * fail with "Broadcast already finished", where Android makes a receiver per broadcast.
 */
public class TestMainApplication extends MainApplication {
    public interface Settings {
        void apply(Context context);
    }

    public static Settings beforeStart;

    @Override
    public void onCreate() {
        for (ShadowApplication.Wrapper wrapper : shadowOf(this).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AccountDataReceiver) {
                unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        if (beforeStart != null) {
            beforeStart.apply(this);
        }
        super.onCreate();
    }
}

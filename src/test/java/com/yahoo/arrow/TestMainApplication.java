package com.yahoo.arrow;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;

import com.yahoo.arrow.di.AppComponentHolder;

import com.yahoo.mobile.client.share.accountmanager.AccountDataReceiver;

import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/**
 * The application Robolectric creates in tests in place of MainApplication (it picks "Test" plus
 * the manifest's class name). Before MainApplication starts, it runs the settings that a test or
 * the start command gave in {@link #beforeStart} (pointing the app at local stand-in servers),
 * and it takes the manifest's AccountDataReceiver off Robolectric's list: Robolectric hands one
 * receiver instance every ordered broadcast, so the sign-in SDK's two cookie broadcasts in a row
 * fail with "Broadcast already finished", where Android makes a receiver per broadcast. It also
 * gives the JVM a default uncaught-exception handler that prints, so that the crash reporter hands
 * such exceptions on to it instead of ending the test JVM, and it builds the app's component
 * afresh for each test's application.
 */
public class TestMainApplication extends MainApplication {
    public interface Settings {
        void apply(Context context);
    }

    public static Settings beforeStart;

    @Override
    public void onCreate() {
        // Each test's application is a new process start for the app: its component is built
        // afresh, around this application, as on a device.
        try {
            Field component = AppComponentHolder.class.getDeclaredField("component");
            component.setAccessible(true);
            component.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        for (ShadowApplication.Wrapper wrapper : shadowOf(this).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AccountDataReceiver) {
                unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        if (beforeStart != null) {
            beforeStart.apply(this);
        }
        if (Thread.getDefaultUncaughtExceptionHandler() == null) {
            // The crash reporter hands uncaught exceptions on to the handler it finds; without
            // one it ends the process, which here is the whole test JVM.
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread thread, Throwable e) {
                    System.err.println("Uncaught in " + thread.getName());
                    e.printStackTrace();
                }
            });
        }
        super.onCreate();
    }
}

/*
 * Application object that sets a default app config when the class loads. On creation it fills its
 * dependencies from the application component, starts analytics and background initialisation, and
 * registers itself for activity lifecycle callbacks. It counts started activities, checks for a
 * mandatory upgrade on every resume, and clears in-app notification overlays once no activity is
 * started. Notifications are posted to the main thread, inflated as non-focusable overlay windows
 * added to the window manager, and tracked in pendingViews until dismissed.
 */
package com.yahoo.arrow;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.content.LocalBroadcastManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.di.AppComponent;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.VibrationHelper;
import com.yahoo.arrow.gcm.PushNotification;
import com.yahoo.arrow.gcm.PushType;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.ImageSize;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.app.AppUserAgentProvider;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.Executor;

import javax.inject.Inject;

public class MainApplication extends AppUserAgentProvider implements Application.ActivityLifecycleCallbacks {

    private static final String tag = MainApplication.class.getSimpleName();

    static {
        // Explicitly set our app config
        setDefaultConfig(AppConfig.config);
    }

    @Inject
    VibrationHelper vibrationHelper;
    @Inject
    dagger.Lazy<AvatarLoader> avatarLoaderProvider;
    @Inject
    dagger.Lazy<DbCache> userProvider;
    @Inject
    Analytics tracker;
    @Inject
    AppPreferences session;
    @Inject
    CrashReporter errorReporter;
    @Inject
    ConfigLoader configLoader;
    @Inject
    Clock clock;
    @Inject
    dagger.Lazy<UserService> networkProvider;
    /**
     * Taken from the application component in onCreate before the init task is queued, and used
     * later for camera checks on activity start.
     */
    Executor executor;
    /**
     * Overlay views added to the window manager, oldest first; drained by dismissNotifications.
     */
    private final Queue<View> pendingViews = new LinkedList<View>();
    private StartupTimer appTracker;
    rx.Subscription subscription;

    /**
     * Number of activities started and not yet stopped; reset to zero in onCreate.
     */
    private int startedActivities;
    private boolean initialized;

    // Gets the application component
    public static AppComponent getAppComponent(Context context) {
        return AppComponentHolder.getComponent(context.getApplicationContext());
    }

    void removeView(View view) {
        // A view with no window token is not attached, so it is neither removed from the window
        // manager nor dropped from pendingViews here; dismissNotifications discards it later.
        if (view.getWindowToken() != null) {
            WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
            wm.removeViewImmediate(view);
            pendingViews.remove(view);
        }
    }

    /**
     * Must run on the main thread, since it inflates views and adds a window; showNotification
     * arranges that.
     */
    final void showInAppNotification(PushNotification payload, String body) {
        String remoteUserId = payload.getUserId();
        PushType pushType = payload.getType();
        // Verify user is still contact
        if (pushType == PushType.CONTACT_ADD) {
            // Broadcast
            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST"));
        } else if (!userProvider.get().hasContact(remoteUserId)) {
            Logger.warn(tag, "Remote user not recognized: " + remoteUserId);
            return;
        }
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = inflater.inflate(R.layout.dialog_in_app_notification, null);

        // The avatar is loaded only for a known contact, so a CONTACT_ADD from a stranger keeps
        // whatever image the layout provides.
        if (userProvider.get().hasContact(remoteUserId)) {
            AvatarLoader avatarLoader = avatarLoaderProvider.get();
            avatarLoader.loadAvatar(
                    userProvider.get().getContact(remoteUserId).getSmallPic(),
                    (ImageView) view.findViewById(R.id.overlay),
                    (ImageView) view.findViewById(R.id.image),
                    ImageSize.SMALL,
                    R.drawable.placeholder_notification,
                    true);
        }
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);

        // Vibrates for 500 ms for each shown notification.
        vibrationHelper.vibrate(this, 500L);

        view.setOnClickListener(new NotificationClickListener(this, pushType, remoteUserId));

        TextView tv = (TextView) view.findViewById(android.R.id.text1);
        tv.setText(body);
        // Full width and content height at the top centre of the screen, above other windows.
        // FLAG_NOT_FOCUSABLE keeps key input and focus with the window underneath, and the
        // translucent format lets the layout's transparency show.
        final WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT,
                0,
                0,
                WindowManager.LayoutParams.TYPE_PRIORITY_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT
        );
        params.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        // Removes earlier overlays first, so a new notification replaces rather than stacks on a
        // previous one.
        dismissNotifications();
        wm.addView(view, params);
        pendingViews.add(view);

        Handler mainHandler = new Handler(getMainLooper());
        // Schedules a ViewAttachTask for this view 5000 ms later on the main thread.
        mainHandler.postDelayed(new ViewAttachTask(this, view), 5000);
    }

    public void showNotification(PushNotification payload, String body) {
        // Posting to the main looper lets callers on any thread trigger showInAppNotification
        // safely on the UI thread.
        Handler mainHandler = new Handler(getMainLooper());
        mainHandler.post(new NotificationTask(this, payload, body));
    }

    public boolean hasActiveActivities() {
        return startedActivities > 0;
    }

    /**
     * Empties the queue completely; views already detached are discarded without a window manager
     * call.
     */
    public void dismissNotifications() {
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        while (true) {
            View view = pendingViews.poll();
            if (view == null) {
                break;
            }
            if (view.getWindowToken() != null) {
                wm.removeViewImmediate(view);
            }
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        // The flag keeps RtcClient.setContext to one call per process, on the first activity
        // creation.
        if (!initialized) {
            initialized = true;
            RtcClient.setContext(getApplicationContext());
        }
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Check the version
        try {
            // Compares the installed versionCode with the config's mandatory version. For example,
            // installed 41 and required 42 logs a warning, records from_ver 41 and to_ver 42, and
            // shows the upgrade dialog; 42 or higher does nothing. This runs on every resume, so
            // the dialog can appear again.
            int versionNumber = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionCode;
            int requiredVersion = configLoader.getConfig().getMandatoryUpgradeVersion();
            if (versionNumber < requiredVersion) {
                // Upgrade
                String message = "Mandatory upgrade from " + versionNumber + " to " + requiredVersion;
                Logger.warn(tag, message);
                EventBuilder builder = new EventBuilder();
                builder.put("from_ver", versionNumber);
                builder.put("to_ver", requiredVersion);
                builder.log(AnalyticsEvent.MANDATORY_UPGRADE, false);

                // Show the dialog
                UpgradeDialogFragment.newInstance().show(
                        activity.getFragmentManager(),
                        null);
            }
        } catch (PackageManager.NameNotFoundException e) {
            // Failing to find the app's own package info is reported rather than thrown, and the
            // check is skipped.
            errorReporter.reportException(e);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        ++startedActivities;

        // The camera check runs on the background executor, not on the main thread.
        executor.execute(new CameraCheckTask(this, activity));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        --startedActivities;
        // When the last started activity stops, every notification overlay is removed so none
        // stays on screen without the app in front.
        if (startedActivities <= 0) {
            dismissNotifications();
        }
    }

    @Override
    public void onCreate() {
        // Logging is disabled first; in dev builds StrictMode then logs every detected thread and
        // VM policy violation.
        Logger.setEnabled(false);
        if (BuildFlags.isDev()) {
            StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
            StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder()
                    .detectAll()
                    .penaltyLog()
                    .build());
        }

        executor = getAppComponent(this).getDefaultBackgroundExecutor();

        executor.execute(new AppInitTask(this));
        appTracker = getAppComponent(this).getAnalyticsTracker();
        appTracker.markAppStart();
        // Fills the @Inject fields, which tracker and session need a few lines below.
        getAppComponent(this).inject(this);
        super.onCreate();
        startedActivities = 0;
        initialized = false;
        // Registering this object drives the activity counter and the upgrade check above.
        registerActivityLifecycleCallbacks(this);
        tracker.start(this);
        appTracker.markAppCreate();
        // Each change of the logged-in state is handed to SessionChangeAction.
        session.getLoggedInState().subscribe(new SessionChangeAction(this));
    }
}

/*
 * Drives push messages through the app's real component into GcmIntentService. signIn sets a user
 * and cookie in the component's AppPreferences, saves contact u1 and collects local
 * pending-friends broadcasts. push() hands a data bundle to GoogleCloudMessaging.deliver, idles
 * the main looper so the receiving side records a service start, then builds that service and runs
 * onHandleIntent on the test thread. The tests check the overlay when an activity is showing, the
 * notification otherwise, a dropped unknown sender, and the broadcast for a contact add.
 * forgetComponent clears the static component so the next test builds its own.
 */
package com.yahoo.arrow.gcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.homegrid.HomeGridActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GcmIntentServiceTest {
    private MainApplication app;
    private DbCache cache;
    /**
     * Filled by the local receiver registered in signIn.
     */
    private final List<Intent> pendingFriendBroadcasts = new ArrayList<>();

    @Before
    public void signIn() {
        app = (MainApplication) RuntimeEnvironment.getApplication();
        // getServerConfig returns the component's AppPreferences, and getTaskUtility below returns
        // its DbCache.
        AppPreferences preferences = MainApplication.getAppComponent(app).getServerConfig();
        preferences.setUser("me", "me");
        preferences.setCookie("Y=me");
        cache = MainApplication.getAppComponent(app).getTaskUtility();
        // u1 must be a known contact for messages from it to be shown; the unknown-sender test
        // relies on this.
        cache.saveContact("u1", "alice", "Alice", null, null, 0, 0);
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                pendingFriendBroadcasts.add(intent);
            }
        }, new IntentFilter("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST"));
    }

    /** The next test's application builds its own component, as in LauncherTest. */
    @After
    public void forgetComponent() throws Exception {
        // AppComponentHolder keeps the component in a static field, so it would otherwise outlive
        // this test's application.
        Field component = AppComponentHolder.class.getDeclaredField("component");
        component.setAccessible(true);
        component.set(null, null);
    }

    /** The push server's side and the service's start, as the host does them. */
    private void push(String type, String userId, String name, String text1) {
        // The tests send type 2 for a message and 0 for a contact add.
        Bundle data = new Bundle();
        data.putString("type", type);
        data.putString("user_id", userId);
        data.putString("nickname", name);
        data.putString("text1", text1);
        GoogleCloudMessaging.deliver(app, data);
        // Runs the main-looper work that the delivery queued, which ends in a service start that
        // Robolectric records rather than runs.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, started).create().get();
        // onHandleIntent runs directly on the test thread, so the results are in place when push
        // returns after one more idle.
        service.onHandleIntent(started);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<Notification> posted() {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    @Test
    public void messageInFrontShowsTheOverlay() {
        // A resumed activity means the app is in front when the message arrives.
        Robolectric.buildActivity(Activity.class).setup();
        push("2", "u1", "Alice", "hi there");
        // Robolectric's window manager lists the views added to it; the overlay is the one that
        // contains R.id.overlay.
        List<View> overlays = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        String shown = null;
        for (View view : overlays) {
            if (view.findViewById(R.id.overlay) != null) {
                shown = ((TextView) view.findViewById(android.R.id.text1)).getText().toString();
            }
        }
        assertTrue(shown, shown.contains("Alice"));
        // While the overlay is shown, no notification is posted.
        assertTrue(posted().isEmpty());
    }

    @Test
    public void messageInBackgroundPostsANotificationThatOpensTheChat() {
        push("2", "u1", "Alice", "hi there");
        assertEquals(1, posted().size());
        // The notification's PendingIntent keeps the intent it will start, here HomeGridActivity
        // with the sender's userId.
        Intent opens = shadowOf(posted().get(0).contentIntent).getSavedIntent();
        assertEquals(HomeGridActivity.class.getName(), opens.getComponent().getClassName());
        assertEquals("u1", opens.getStringExtra("userId"));
    }

    @Test
    public void contactAddBroadcastsAndUnknownSenderIsDropped() {
        // stranger is not in the cache, so nothing is posted.
        push("2", "stranger", "Mallory", "hi");
        assertTrue(posted().isEmpty());
        Robolectric.buildActivity(Activity.class).setup();
        // Contact add with no text; one pending-friends broadcast is expected.
        push("0", "u9", "Zoe", null);
        assertEquals(1, pendingFriendBroadcasts.size());
    }
}

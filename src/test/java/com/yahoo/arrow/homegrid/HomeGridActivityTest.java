package com.yahoo.arrow.homegrid;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.VerticalViewPager;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.di.AppComponent;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.standin.BackendServer;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.server.SignInServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The home screen of a user signed in through the sign-in stand-in, with friends and a pending
 * request on the backend stand-in. Its own sandbox (the instrumented package) reads the sign-in
 * host set below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.homegrid")
public class HomeGridActivityTest {
    private static SignInServer signInServer;
    private static BackendServer backend;
    /**
     * Signed up in this order, so ids index 0 to 3 are zoe, bob, carol and dave.
     */
    private static final String[] FRIENDS = {"zoe", "bob", "carol", "dave"};
    /**
     * Static because class setup fills it once and every test reads it; the order matches FRIENDS.
     */
    private static final List<String> ids = new ArrayList<>();
    /**
     * Pre-incremented once per test, so each test's alice gets a fresh username: "alice1",
     * "alice2" and so on.
     */
    private static int run;
    private AppComponent app;
    private HomeGridActivity activity;
    private String me;

    @BeforeClass
    public static void startServers() throws Exception {
        signInServer = new SignInServer();
        signInServer.addUser("alice", "secret", "Alice", "Archer", "alice@mail.example");
        String host = signInServer.start();
        // These keys go into the sign-in SDK's static config before any test builds a session
        // manager.
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        AppConfig.config.put("LOGIN_HOST", host);
        AppConfig.config.put("PROFILE_URL", "http://" + host + "/v1/console/yql?%1$s");
        backend = new BackendServer(0);
        for (String name : FRIENDS) {
            ids.add(signUp(backend, "Y=" + name, name));
        }
        // erin, frank and gina are not friends. erin later sends the pending request, frank is the
        // user searched for, and gina sends a second request in the badge test.
        signUp(backend, "Y=erin", "erin");
        signUp(backend, "Y=frank", "frank");
        signUp(backend, "Y=gina", "gina");
        TestMainApplication.beforeStart = settings(backend);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        // Cleared so that later test classes do not start against a stopped server.
        TestMainApplication.beforeStart = null;
        backend.stop();
        signInServer.stop();
    }

    /**
     * Signs alice in through the sign-in SDK, gives her session a backend account (a username of its
     * own per test, so that a new session cookie can sign up too) with four friends and one
     * request, and opens the home screen.
     */
    @Before
    public void signInAndOpen() throws Exception {
        // Clears the session manager's static singleton by reflection, so getInstance builds a new
        // one bound to this test's application.
        Field instance = AccountSessionManager.class.getDeclaredField("mManager");
        instance.setAccessible(true);
        instance.set(null, null);
        Application context = RuntimeEnvironment.getApplication();
        app = MainApplication.getAppComponent(context);
        AccountSessionManager manager = AccountSessionManager.getInstance(context);
        manager.signIn("alice", manager.getAppId(), "secret", false, NO_CALLBACK);
        // Copies the signed-in session's cookies into the app's server config; the getCookie call
        // below reads them from there.
        assertTrue(app.getAuthorizationManager().syncCookies(context));
        AppPreferences prefs = app.getServerConfig();
        String cookie = prefs.getCookie();
        me = signUp(backend, cookie, "alice" + ++run);
        for (String id : ids) {
            // alice sends ADD to each friend, and the ACCEPT from each friend in the next loop
            // answers it. The invite has to exist before it can be accepted.
            api(backend, cookie).updateRelationship(id, RelationshipAction.ADD, null).toBlocking().single();
        }
        for (String name : FRIENDS) {
            api(backend, "Y=" + name).updateRelationship(me, RelationshipAction.ACCEPT, null).toBlocking().single();
        }
        // erin's ADD is left unanswered, which gives exactly one pending request.
        api(backend, "Y=erin").updateRelationship(me, RelationshipAction.ADD, null).toBlocking().single();
        prefs.setUser(me, "alice" + run);
        activity = Robolectric.buildActivity(HomeGridActivity.class).setup().get();
        // Five items are the four friends plus one further grid item.
        settle(() -> grid().getAdapter().getItemCount() == FRIENDS.length + 1);
    }

    /**
     * Checks the condition up to 100 times; each time it is false, the loop sleeps 50 ms and
     * drains the main looper, so results from network threads get posted and run. After a last
     * drain it asserts, so a condition still false after about 5 s fails the test.
     */
    private static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertTrue(done.call());
    }

    private RecyclerView grid() {
        return (RecyclerView) activity.findViewById(R.id.homeGridFriendRecycler);
    }

    private List<String> cells() {
        RecyclerView grid = grid();
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView create and bind
        // its visible children before they are read.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        List<String> cells = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            View cell = grid.getChildAt(i);
            TextView name = (TextView) cell.findViewById(R.id.tvMainName);
            TextView badge = (TextView) cell.findViewById(R.id.ivChatBubble);
            // Children without a name view are other kinds of cell and are skipped. A visible
            // badge appends ":count", which gives entries such as "carol:2".
            if (name != null) {
                cells.add(name.getText() + (badge != null && badge.getVisibility() == View.VISIBLE ? ":" + badge.getText() : ""));
            }
        }
        return cells;
    }

    @Test
    public void gridSortsFlaggedThenNewestThenNameWithUnreadBadges() throws Exception {
        DbCache cache = app.getTaskUtility();
        // zoe and bob share timestamp 100, so their order falls to the name: bob comes before zoe.
        cache.setLastMessageTs(ids.get(0), 100);
        cache.setLastMessageTs(ids.get(1), 100);
        // Two messages from carol at 200 and 201 make her the newest and give her the badge count
        // 2.
        cache.addMessage(ids.get(2), "hi", "room", 1, ids.get(2), 200, 1, false);
        cache.addMessage(ids.get(2), "there", "room", 2, ids.get(2), 201, 2, false);
        // dave is flagged, so he sorts first even though his timestamp, 50, is the lowest.
        cache.setFlagged(ids.get(3), true, 50);
        // Waits for the reorder to reach the grid, shown by dave being first.
        settle(() -> cells().size() == 4 && cells().get(0).equals("dave"));
        assertEquals("[dave, carol:2, bob, zoe]", cells().toString());
    }

    /** A finger through the settled window from (x, y0) to (x, y1); a tap where both are the same. */
    public static void drag(Activity activity, int x, int y0, int y1) {
        // Idles 100 ms first so that pending layout work runs before the gesture starts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        long t = SystemClock.uptimeMillis();
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        for (int i = 1; i <= 10; i++) {
            // There are ten MOVE events, 20 ms apart, each a tenth further along. For example,
            // with y0 600 and y1 1900, the fifth move is at 600 + 1300 * 5 / 10 = 1250. UP follows
            // at 220 ms.
            activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x, y0 + (y1 - y0) * i / 10, 0));
        }
        activity.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x, y1, 0));
        // A second of looper time lets the page or scroll the gesture started run to its end.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    @Test
    public void searchFiltersTheGrid() throws Exception {
        // The pager's fragments are tagged "android:switcher:<pager id>:<position>". Position 1 is
        // the grid page and position 0 is the settings page.
        HomeGridFragment fragment = (HomeGridFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.verticalviewpager + ":1");
        // The search bar sits above the first row, where a tap opens it; then the user types.
        View input = fragment.mSearchView.getSearchInputView();
        int[] at = new int[2];
        input.getLocationInWindow(at);
        // A drag whose start and end are the same point is a tap, here at the input's center in
        // window coordinates.
        drag(activity, at[0] + input.getWidth() / 2, at[1] + input.getHeight() / 2, at[1] + input.getHeight() / 2);
        assertTrue(fragment.mSearchView.isOpen());
        // Turns "car" into virtual-keyboard key events, so the text arrives the way typing would
        // send it.
        for (KeyEvent key : KeyCharacterMap.load(KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents("car".toCharArray())) {
            activity.dispatchKeyEvent(key);
        }
        // Of zoe, bob, carol and dave, only carol contains "car".
        settle(() -> cells().size() == 1);
        assertEquals("[carol]", cells().toString());
    }

    @Test
    public void addFriendCellRequestsTheSearchedUser() throws Exception {
        HomeGridFragment fragment = (HomeGridFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.verticalviewpager + ":1");
        // Sets the text directly instead of typing it; frank is not a friend, so no name cells are
        // left.
        fragment.mSearchView.getSearchInputView().setText("frank");
        settle(() -> cells().isEmpty());
        // With no friend cells left, the first child is the add-friend cell.
        AddFriendCell cell = (AddFriendCell) grid().getChildAt(0);
        // The click waits until the cell is enabled and reads "Add frank".
        settle(() -> cell.isEnabled() && "Add frank".equals(cell.mTextView.getText().toString()));
        cell.performClick();
        // Polls frank's invites on the backend until alice's id appears in quotes, which shows the
        // click sent the request.
        settle(() -> api(backend, "Y=frank").getInvites().toBlocking().single().toString().contains("\"" + me + "\""));
    }

    @Test
    public void badgesShowThePendingCountAndFollowNewRequests() throws Exception {
        // Here grid is the grid page's pending count, and settings is the badge count on the
        // settings side.
        TextView grid = (TextView) activity.findViewById(R.id.pendingFriendsCount);
        TextView settings = (TextView) activity.findViewById(R.id.tvBadgeCount);
        // erin's request, waiting when the screen opened, shows at once.
        assertEquals("1", grid.getText().toString());
        assertEquals("1", settings.getText().toString());
        // gina's ADD makes a second pending request on the backend, so the count should go from 1
        // to 2.
        api(backend, "Y=gina").updateRelationship(me, RelationshipAction.ADD, null).toBlocking().single();
        // As the app does on a friend-request push.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent("ARROW_BROADCAST_PENDING_FRIENDS_REQUEST"));
        settle(() -> "2".equals(grid.getText().toString()) && "2".equals(settings.getText().toString()));
        // The grid's badge fades in and a tap on it pages to settings.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        activity.findViewById(R.id.pendingFriendsLayout).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Page 0 is the settings page.
        assertEquals(0, activity.mHomeGridPager.getCurrentItem());
    }

    @Test
    public void draggingDownPagesUpToSettingsWithTheUserNameAndUpReturns() throws Exception {
        VerticalViewPager pager = activity.mHomeGridPager;
        int x = pager.getWidth() / 2;
        // Ends 10 px above the pager's bottom edge, so the finger stays inside the window.
        int bottom = pager.getHeight() - 10;
        // From the grid's rows, the pager filling the window.
        drag(activity, x, pager.getHeight() / 3, bottom);
        assertEquals(0, pager.getCurrentItem());
        // The settings page shows the username that setUser stored for this run.
        assertEquals("alice" + run, ((TextView) activity.findViewById(R.id.tvUserName)).getText().toString());
        // Dragging up from near the bottom to y 10 pages back to the grid, page 1.
        drag(activity, x, bottom, 10);
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void avatarFromTheGalleryUploadsAndShows() throws Exception {
        // The device's gallery answers the pick.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // Registering this ResolveInfo for the pick intent makes the package manager report a
        // gallery app that can answer it.
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "gallery.example";
        galleryApp.activityInfo.name = "gallery.example.Pick";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        // Moves to the settings page before its fragment view is read.
        activity.setCurrentPage(0);
        ShadowLooper.idleMainLooper();
        View settings = activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.verticalviewpager + ":0").getView();
        settings.findViewById(R.id.ivUserIcon).performClick();
        // Item 1 of the avatar dialog starts the gallery pick, as the check on the started intent
        // below confirms.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The started intent carries the gallery pick inside EXTRA_INTENT; it is compared by
        // action.
        assertEquals(gallery.getAction(), ((Intent) pick.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        // A 40 by 40 solid-color PNG serves as the picked image, and its bytes are registered for
        // the content URI.
        Bitmap bitmap = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media.example/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        // Delivers the picked URI as the activity result, the way the gallery would.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

        AppPreferences prefs = app.getServerConfig();
        settle(() -> prefs.getLargeThumbnail() != null);
        assertTrue(prefs.getLargeThumbnail().endsWith("/large"));
        assertTrue(((ImageView) settings.findViewById(R.id.ivUserIcon)).getDrawable() instanceof AvatarDrawable);
        assertEquals(backend.getPort(), Uri.parse(prefs.getLargeThumbnail()).getPort());
    }

    @Test
    public void tappingAFriendOpensTheChat() throws Exception {
        // With no flags or messages set, the test relies on dave being the first cell.
        assertEquals("dave", cells().get(0));
        grid().getChildAt(0).performClick();
        // The chat opens 150 ms after the tap.
        ShadowLooper.idleMainLooper(150, TimeUnit.MILLISECONDS);
        settle(() -> activity.getFragmentManager().findFragmentByTag(HomeGridActivity.CHAT_FRAGMENT_TAG) != null);
        ChatFragment chat = (ChatFragment) activity.getFragmentManager().findFragmentByTag(HomeGridActivity.CHAT_FRAGMENT_TAG);
        // ids index 3 is dave's backend id.
        assertEquals(ids.get(3), chat.getRemoteUserId());
    }

    @Test
    public void tappingAFriendLeavesTheSearchClosed() throws Exception {
        HomeGridFragment fragment = (HomeGridFragment) activity.getFragmentManager().findFragmentByTag("android:switcher:" + R.id.verticalviewpager + ":1");
        assertEquals("dave", cells().get(0));
        grid().getChildAt(0).performClick();
        // Checked right after the click, with no looper time run in between.
        assertFalse(fragment.mSearchView.isOpen());
    }

    @Test
    public void anIntentForAnUnknownUserShowsTheGrid() throws Exception {
        // Opens a second screen with an intent for the unknown user id "nobody"; the pager must
        // still get its adapter.
        HomeGridActivity other = Robolectric.buildActivity(HomeGridActivity.class,
                HomeGridActivity.createIntent(RuntimeEnvironment.getApplication(), "nobody", true)).setup().get();
        assertNotNull(other.mHomeGridPager.getAdapter());
    }

    /**
     * Ignores sign-in errors; the signed-in state is checked afterwards through syncCookies.
     */
    private static final SignInCallback NO_CALLBACK = new SignInCallback() {
        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onError(int errorCode, String message) {
        }
    };
}

package com.yahoo.arrow.myfriends;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.R;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.di.AppComponent;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.standin.BackendServer;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.server.SignInServer;

import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** A friend renamed in my friends shows under the new nickname on the signed-in user's home grid. */
@RunWith(RobolectricTestRunner.class)
public class NicknameOnGridTest {
    private static SignInServer signInServer;
    private static BackendServer backend;

    @BeforeClass
    public static void startServers() throws Exception {
        signInServer = new SignInServer();
        signInServer.addUser("alice", "secret", "Alice", "Archer", "alice@mail.example");
        String host = signInServer.start();
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        AppConfig.config.put("LOGIN_HOST", host);
        AppConfig.config.put("PROFILE_URL", "http://" + host + "/v1/console/yql?%1$s");
        backend = new BackendServer(0);
        TestMainApplication.beforeStart = settings(backend);
    }

    @AfterClass
    public static void stopServers() throws Exception {
        TestMainApplication.beforeStart = null;
        backend.stop();
        signInServer.stop();
    }

    /**
     * Checks the condition up to 200 times; each time it is false, the loop sleeps 50 ms and
     * drains the main looper, which is about 10 s at most. After a last drain it asserts that the
     * condition holds.
     */
    private static void settle(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        ShadowLooper.idleMainLooper();
        assertEquals(true, done.call());
    }

    private static String firstCell(RecyclerView grid) {
        // Measuring and laying out at exactly 1080 by 1920 makes the RecyclerView bind its visible
        // children.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        for (int i = 0; i < grid.getChildCount(); i++) {
            TextView nickname = (TextView) grid.getChildAt(i).findViewById(R.id.tvMainName2);
            TextView name = (TextView) grid.getChildAt(i).findViewById(R.id.tvMainName);
            // The first child that has a name view counts. Its nickname text wins when visible,
            // otherwise the name is used; the method returns null when no such child is laid out.
            if (name != null) {
                return (nickname.getVisibility() == View.VISIBLE ? nickname : name).getText().toString();
            }
        }
        return null;
    }

    @Test
    public void theNewNicknameShowsOnTheGrid() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        AppComponent app = MainApplication.getAppComponent(context);
        AccountSessionManager manager = AccountSessionManager.getInstance(context);
        manager.signIn("alice", manager.getAppId(), "secret", false, new SignInCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        });
        // Copies the signed-in session's cookies into the server config, so the cookie read next
        // is alice's.
        assertEquals(true, app.getAuthorizationManager().syncCookies(context));
        String cookie = app.getServerConfig().getCookie();
        String me = signUp(backend, cookie, "alice");
        String bob = signUp(backend, "Y=bob", "bob");
        // alice's ADD followed by bob's ACCEPT makes them friends on the backend.
        api(backend, cookie).updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();
        api(backend, "Y=bob").updateRelationship(me, RelationshipAction.ACCEPT, null).toBlocking().single();
        // Stores alice's backend id and name as the signed-in user before the screen opens.
        app.getServerConfig().setUser(me, "alice");

        HomeGridActivity activity = Robolectric.buildActivity(HomeGridActivity.class).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.homeGridFriendRecycler);
        settle(() -> "bob".equals(firstCell(grid)));

        // My friends, opened over the grid: a tap on bob offers the nickname dialog.
        FriendsFragment friends = new FriendsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, friends).commitNow();
        ListView list = friends.getListView();
        // Two rows: one letter header and bob's row, which puts bob at position 1.
        settle(() -> list.getAdapter().getCount() == 2);
        list.performItemClick(null, 1, 0);
        // Option 0 of the row's dialog opens the nickname dialog.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        AlertDialog nickname = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nickname.findViewById(R.id.nickname)).setText("Bobby");
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Removing the fragment leaves the grid showing, which must then pick up the new nickname.
        activity.getFragmentManager().beginTransaction().remove(friends).commitNow();
        settle(() -> "Bobby".equals(firstCell(grid)));
    }
}

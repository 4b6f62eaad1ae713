/*
 * Exercises the sign-in SDK's screens end to end against a local sign-in server with two users:
 * the authenticator's add-account bundle, the account picker's listing, picture loading, row
 * recycling and removal, the web sign-in screen's back handling and form handoff, and the upgrade
 * screen's first page. The server starts once for the class, and the login settings point at it.
 * Before each test, the manager singleton and the static account listener are reset and a fresh
 * manager is built, so state from one test does not leak into the next. Asynchronous steps are
 * awaited in bounded loops that sleep and idle the main looper.
 */
package com.yahoo.mobile.client.share.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.AccountListener;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.account.server.SignInServer;
import com.yahoo.mobile.client.share.accountmanager.AccountAuthenticator;
import com.yahoo.mobile.client.share.accountmanager.AccountConstants;
import com.yahoo.mobile.client.share.accountmanager.AccountDataReceiver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The sign-in SDK's screens against the sign-in stand-in: the authenticator's add-account
 * intent, the account picker with its edit mode, and a sign-in from startSignIn through the web
 * screen. Instrumenting the (plain)
 * streams package gives this class a sandbox of its own, where the login host is read from the
 * settings below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.mobile.client.streams")
public class AccountScreensTest {
    private static SignInServer server;
    /**
     * Kept beside the server because the web sign-in test posts the login form straight to this
     * host.
     */
    private static String host;
    private Application app;
    private AccountSessionManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer();
        server.addUser("alice", "secret", "Alice", "Archer", "alice@mail.example");
        server.addUser("bob", "hunter2", "Bob", "Baker", "bob@mail.example");
        // start returns the host and port in use, which the config entries below need.
        host = server.start();
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        AppConfig.config.put("LOGIN_HOST", host);
        AppConfig.config.put("PROFILE_URL", "http://" + host + "/v1/console/yql?%1$s");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Clearing the static mManager makes getInstance below build a new manager, so accounts
        // from an earlier test are not reused.
        Field instance = AccountSessionManager.class.getDeclaredField("mManager");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // No other apps of the family here to answer the shared-data broadcasts.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AccountDataReceiver) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        // The listener is set through a static setter, so one installed by
        // webSignInReturnsTheSignedInAccount would otherwise stay for later tests.
        AccountSessionManager.setAccountListener(null);
        manager = AccountSessionManager.getInstance(app);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void addAccountReturnsTheWebSignInIntent() {
        // Only the account type is supplied; the returned bundle carries the sign-in intent under
        // the "intent" key.
        Bundle result = new AccountAuthenticator(app).addAccount(null, AccountConstants.ACCOUNT_TYPE, null, null, null);
        Intent intent = result.getParcelable("intent");
        assertEquals(SignInWebActivity.class.getName(), intent.getComponent().getClassName());
        // The intent must carry the manager's sign-in URL and the account_launch_from_setting flag
        // set to true.
        assertEquals(AccountSessionManager.getSignInUrl(), intent.getStringExtra("signin_uri"));
        assertTrue(intent.getBooleanExtra("account_launch_from_setting", false));
    }

    @Test
    public void pickerListsTheStoredAccounts() throws Exception {
        assertEquals(SignInResult.SUCCESS, manager.signIn("alice", manager.getAppId(), "secret", false, NO_CALLBACK));
        assertEquals(SignInResult.SUCCESS, manager.signIn("bob", manager.getAppId(), "hunter2", false, NO_CALLBACK));

        // setup drives the picker through create, start and resume, so its list is filled before
        // the assertions run.
        SSOActivity picker = Robolectric.buildActivity(SSOActivity.class).setup().get();
        ListView list = (ListView) picker.findViewById(com.yahoo.mobile.client.android.account.R.id.select_ids_listview);
        assertEquals(2, list.getAdapter().getCount());
        // The active account (the last signed in) comes first.
        assertEquals("bob", ((SsoAccountItem) list.getAdapter().getItem(0)).account.getUserName());
        assertEquals("alice", ((SsoAccountItem) list.getAdapter().getItem(1)).account.getUserName());
        // Each row shows the name and email from the account's profile.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Alice Archer", ((TextView) row.findViewById(com.yahoo.mobile.client.android.account.R.id.sso_name)).getText().toString());
        assertEquals("alice@mail.example", ((TextView) row.findViewById(com.yahoo.mobile.client.android.account.R.id.sso_email)).getText().toString());
        // ...and the profile picture, fetched through the image cache loader.
        ImageView picture = (ImageView) row.findViewById(com.yahoo.mobile.client.android.account.R.id.imageProfile);
        // The drawable shown before the picture arrives; the loop waits, up to about ten seconds,
        // until it is replaced.
        Drawable placeholder = picture.getDrawable();
        for (int i = 0; i < 200 && picture.getDrawable() == placeholder; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The replacement must be a decoded bitmap, 48 pixels wide.
        assertEquals(48, ((BitmapDrawable) picture.getDrawable()).getBitmap().getWidth());
        // A row recycled for an account with no picture shows the placeholder, not alice's photo.
        android.accounts.AccountManager.get(app).setUserData(
                new android.accounts.Account("bob", AccountConstants.ACCOUNT_TYPE), "image_url", null);
        // Position 0 is bob, whose image_url was just cleared; passing alice's row as the recycled
        // view checks that getView resets the picture instead of keeping the old one.
        list.getAdapter().getView(0, row, list);
        assertEquals(com.yahoo.mobile.client.android.account.R.drawable.account_profile_user_unknown,
                shadowOf(picture.getDrawable()).getCreatedFromResId());

        // Edit mode: a long press selects alice, Remove asks, and the confirmation signs her out.
        picker.onItemLongClick(list, null, 1, 1);
        // Pressing Remove only opens a confirmation dialog; nothing is removed until the dialog's
        // listener runs.
        picker.findViewById(com.yahoo.mobile.client.android.account.R.id.remove_account_button).performClick();
        assertTrue(picker.confirmDialog.isShowing());
        // The dismiss listener is invoked directly with a null view, instead of clicking the
        // dialog's button.
        new SsoDismissRefreshListener(picker).onClick(null);
        // Both the adapter and the manager drop the removed account, and the remaining one keeps
        // its sign-in.
        assertEquals(1, list.getAdapter().getCount());
        assertEquals(1, manager.getAccountCount());
        assertEquals("bob", manager.getAccountNames().iterator().next());
        assertTrue(manager.getAccount2("bob").isSignedIn());
    }

    @Test
    public void backWithoutASignInAddressAsksFirst() {
        // The launch intent has no signin_uri extra, so the screen opens without a sign-in
        // address.
        SignInWebActivity screen = Robolectric.buildActivity(SignInWebActivity.class,
                new Intent(app, SignInWebActivity.class)).setup().get();
        screen.onBackPressed();
        // isFinishing staying false shows that the back press did not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void webSignInReturnsTheSignedInAccount() throws Exception {
        // The listener writes its last call here as the state, a space and the message.
        final String[] told = new String[1];
        AccountSessionManager.setAccountListener(new AccountListener() {
            @Override
            public View getCustomView() {
                return null;
            }

            @Override
            public void onStateChanged(int state, String message) {
                told[0] = state + " " + message;
            }
        });
        // With no account on the device, startSignIn opens the web sign-in.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // With a null second argument and no stored account, the manager launches the web sign-in
        // for a result rather than the picker.
        manager.startSignIn(caller, null);
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        // The request code the caller gets back with the result.
        assertEquals(921, started.requestCode);
        Intent launch = started.intent;
        assertEquals(SignInWebActivity.class.getName(), launch.getComponent().getClassName());
        // Robolectric only records started intents, so the captured intent is replayed into a real
        // SignInWebActivity.
        ActivityController<SignInWebActivity> controller = Robolectric.buildActivity(SignInWebActivity.class, launch).setup();
        SignInWebActivity screen = controller.get();
        // The web view's first load must begin with the sign-in URL; query parameters may follow
        // it.
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().startsWith(AccountSessionManager.getSignInUrl()));

        // The page's form, as the web view would send it; the service sends it on to ".done".
        HttpURLConnection form = (HttpURLConnection) new URL("http://" + host + "/m").openConnection();
        // Redirects are not followed, so that the 302 status and its Location header, the handoff
        // URL, can be read.
        form.setInstanceFollowRedirects(false);
        form.setDoOutput(true);
        try (OutputStream out = form.getOutputStream()) {
            // screen.doneUrl is where the server is asked to send the browser after a good
            // password; it is URL-encoded as a form value.
            out.write(("username=alice&passwd=secret&.done=" + URLEncoder.encode(screen.doneUrl, "UTF-8")).getBytes("UTF-8"));
        }
        assertEquals(302, form.getResponseCode());
        String handoff = form.getHeaderField("Location");
        // Handing the Location to the web view client takes the place of the browser following the
        // redirect; a true return means the screen handles the URL itself.
        assertTrue(shadowOf(screen.webView).getWebViewClient().shouldOverrideUrlLoading(screen.webView, handoff));

        // Waits, up to about ten seconds, for the screen to finish once the handoff has been
        // processed.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The result intent names the signed-in user, the manager makes that user current, and the
        // listener's last call carried state 1 with the user name.
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("alice", shadowOf(screen).getResultIntent().getStringExtra("account_yid"));
        assertTrue(manager.getAccount2("alice").isSignedIn());
        assertEquals("alice", manager.getCurrentUsername());
        assertEquals("1 alice", told[0]);
    }

    @Test
    public void upgradeScreenLoadsTheUpgradePage() {
        // request_code 2 and an upgrade_url on the local server; the screen must load that page
        // with a .done parameter appended.
        Intent launch = new Intent(app, SignUpActivity.class)
                .putExtra("request_code", 2).putExtra("upgrade_url", "http://" + host + "/upgrade");
        SignUpActivity screen = Robolectric.buildActivity(SignUpActivity.class, launch).setup().get();
        assertTrue(shadowOf(screen.webView).getLastLoadedUrl().startsWith("http://" + host + "/upgrade?.done="));
    }

    /**
     * Shared callback for sign-ins whose errors these tests ignore; it never reports cancellation.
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

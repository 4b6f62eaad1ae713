/*
 * Drives the account session manager through password sign-in, sign-out, a rejected password and a
 * zero-tap sign-in against a local sign-in server. That server is started once for the class with
 * one registered user, and the login settings point at it. Before each test the manager's static
 * singleton field is cleared by reflection, so getInstance builds a manager from the current
 * settings instead of returning one left by an earlier test. The Errors callback records the last
 * error for the assertions. Zero-tap answers arrive asynchronously, so that test polls the main
 * looper until its callback fires.
 */
package com.yahoo.mobile.client.share.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.share.account.server.SignInServer;
import com.yahoo.mobile.client.share.accountmanager.AccountDataReceiver;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;

/**
 * The sign-in SDK against the sign-in stand-in holding one user. Instrumenting the (plain) session
 * package gives this class a sandbox of its own, where the session manager's login host is read
 * from the settings below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.mobile.client.share.account.session")
public class AccountSessionManagerTest {
    /**
     * Shared by every test in the class; it is started in startServer before the first test and
     * stopped in stopServer after the last.
     */
    private static SignInServer server;
    private Application app;
    private AccountSessionManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer();
        server.addUser("alice", "secret", "Alice", "Archer", "alice@mail.example");
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        // The host is only known once the server has started, because start returns the address it
        // bound, so LOGIN_HOST and PROFILE_URL are set after this call.
        String host = server.start();
        AppConfig.config.put("LOGIN_HOST", host);
        // The %1$s format placeholder is left in the URL for the code that formats it; only the
        // host part is filled in here.
        AppConfig.config.put("PROFILE_URL", "http://" + host + "/v1/console/yql?%1$s");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static mManager makes getInstance below construct a new manager, so accounts
        // signed in by an earlier test do not carry over.
        Field instance = AccountSessionManager.class.getDeclaredField("mManager");
        instance.setAccessible(true);
        instance.set(null, null);
        app = RuntimeEnvironment.getApplication();
        // The manifest's AccountDataReceiver answers other apps of the family; on this host it
        // would get the manager's back-to-back ordered broadcasts on one instance, which the host
        // can't deliver, and there are no other apps here.
        for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
            if (wrapper.broadcastReceiver instanceof AccountDataReceiver) {
                app.unregisterReceiver(wrapper.broadcastReceiver);
            }
        }
        manager = AccountSessionManager.getInstance(app);
        // Idling runs any work posted to the main looper while the manager was being built, before
        // the test starts acting on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void signsInTheUserAndOut() {
        Errors errors = new Errors();
        assertEquals(SignInResult.SUCCESS, manager.signIn("alice", manager.getAppId(), "secret", false, errors));
        // A SUCCESS result with a null message means onError was never given a message during this
        // sign-in.
        assertNull(errors.message);
        IAccount account = manager.getAccount2("alice");
        assertTrue(account.isSignedIn());
        assertTrue(account.isActive());
        // Only the cookie prefixes are checked; the expiry time must lie after the current clock.
        assertTrue(account.getYCookie().startsWith("Y=v=1&n="));
        assertTrue(account.getTCookie().startsWith("T=z="));
        assertTrue(account.getCookieExpiryTime() > System.currentTimeMillis());
        assertEquals("alice", manager.getCurrentUsername());
        assertEquals(1, manager.getAccountCount());
        // The first name and email match what addUser registered, so the profile data reached the
        // account from the server.
        assertEquals("Alice", account.getFirstName());
        assertEquals("alice@mail.example", account.getEmail());

        // After sign-out the account object is still reachable but reports signed out, there is no
        // current user, and zero-tap is refused for that user.
        manager.signOut("alice", manager.getAppId(), 1);
        assertFalse(account.isSignedIn());
        assertNull(manager.getCurrentUsername());
        assertFalse(manager.isZeroTapAllowed("alice"));
    }

    @Test
    public void refusesAWrongPassword() {
        Errors errors = new Errors();
        // Both the numeric error code and the localized message are checked; the message must
        // equal the app's string resource exactly.
        assertEquals(SignInResult.FAILURE, manager.signIn("alice", manager.getAppId(), "wrong", false, errors));
        assertEquals(1212, errors.code);
        assertEquals(app.getString(com.yahoo.mobile.client.android.account.R.string.account_login_invalid_uid_or_password_error), errors.message);
        // getAccount2 still returns an account for the user after the failed attempt, but it is
        // not signed in.
        assertFalse(manager.getAccount2("alice").isSignedIn());
        assertNull(manager.getCurrentUsername());
    }

    @Test
    public void zeroTapSignsTheOnlyAccountInAndTellsTheListener() throws Exception {
        assertEquals(SignInResult.SUCCESS, manager.signIn("alice", manager.getAppId(), "secret", false, new Errors()));
        IAccount account = manager.getAccount2("alice");
        // Signing the account out and clearing the active account leaves a stored account that is
        // signed out, which is the state zero-tap sign-in starts from.
        account.signOut(true, manager.getAppId());
        manager.setActiveAccount("");
        assertFalse(account.isSignedIn());

        // A one-element array lets the anonymous callback write a result that the test thread
        // reads; error results are prefixed with "error" so they fail the equality check below.
        final String[] told = new String[1];
        manager.signInZeroTap(new AccountCallback() {
            @Override
            public void onError(int code, String message) {
                told[0] = "error " + code;
            }

            @Override
            public void onMessage(String message) {
                told[0] = message;
            }
        });
        // Polls up to 200 times at 50 ms, about ten seconds in all, idling the main looper each
        // round so that callbacks posted there are delivered; it stops as soon as told[0] is set.
        for (int i = 0; i < 200 && told[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("alice", told[0]);
        assertTrue(account.isSignedIn());
    }

    /**
     * Callback that never reports cancellation and keeps only the most recent error; code stays 0
     * and message stays null when no error arrives.
     */
    private static final class Errors implements SignInCallback {
        int code;
        String message;

        @Override
        public boolean isCancelled() {
            return false;
        }

        @Override
        public void onError(int errorCode, String message) {
            this.code = errorCode;
            this.message = message;
        }
    }
}

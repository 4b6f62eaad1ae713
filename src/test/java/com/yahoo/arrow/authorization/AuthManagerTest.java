/*
 * Builds AuthManager through its generated factory and members injector, using fixed-value
 * providers. It runs against a SignInServer that startServer fills with the user alice once for
 * the whole class, after pointing AppConfig's login host and profile URL at it. setUp clears the
 * SDK's static manager and the shared-data receivers, then waits for the first
 * AccountSessionManager from auth.accountSubject. The tests reach the SDK through that manager and
 * check cookie sync, account selection, zero-tap sign-in and the sign-out path that ends at the
 * launcher.
 */
package com.yahoo.arrow.authorization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.ContactsDatabase;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.mobile.client.AppConfig;
import com.yahoo.mobile.client.android.snoopy.Snoopy;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.account.server.SignInServer;
import com.yahoo.mobile.client.share.accountmanager.AccountDataReceiver;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;

import java.lang.reflect.Field;
import java.util.concurrent.Executors;

import javax.inject.Provider;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * AuthManager, built by its DI factory, against the sign-in stand-in holding one user. The
 * instrumented package gives this class a sandbox of its own, where the SDK's login host is read
 * from the settings below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.authorization")
public class AuthManagerTest {
    private static SignInServer server;
    private Application app;
    private AppPreferences prefs;
    private AuthManager auth;
    private AccountSessionManager manager;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new SignInServer();
        server.addUser("alice", "secret", "Alice", "Archer", "alice@mail.example");
        String host = server.start();
        // These static AppConfig entries are never put back, so they remain for later tests in the
        // same JVM.
        AppConfig.config.put("LOGIN_ENVIRONMENT", "local");
        AppConfig.config.put("LOGIN_HOST", host);
        // %1$s is a format placeholder that the profile request fills in.
        AppConfig.config.put("PROFILE_URL", "http://" + host + "/v1/console/yql?%1$s");
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        // Nulling the static mManager makes the next lookup build a new AccountSessionManager on
        // this test's application; otherwise the previous test's manager and its signed-in
        // accounts would carry over.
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
        prefs = new AppPreferences(app, new Clock());
        CrashReporter reporter = new CrashReporter(null);
        // Runnable::run executes the cache's callbacks on the calling thread.
        final DbCache cache = new DbCache(new ContactsDatabase(app, Executors.newSingleThreadExecutor(), reporter), reporter, Runnable::run);
        // Analytics as started by the application: Snoopy is published once, on its executor.
        final Analytics analytics = new Analytics(Executors.newSingleThreadExecutor()) {
            @Override
            public Observable<Snoopy> getSnoopyObservable() {
                // Snoopy is delivered on the Analytics executor thread rather than on the
                // subscriber's thread.
                return Observable.just(Snoopy.getInstance()).observeOn(Schedulers.from(executor));
            }
        };
        // get() runs the factory once; the providers below always return the same prefs, cache,
        // application and analytics objects.
        auth = AuthManagerFactory.create(
                AuthManagerMembersInjector.create(provide(prefs), provide(cache)),
                provide((Context) app), provide(analytics)).get();
        // Blocks until AuthManager publishes its AccountSessionManager, so the tests can drive the
        // SDK directly.
        manager = auth.accountSubject.toBlocking().first();
    }

    /**
     * Wraps one instance in a Provider whose get() returns that instance every time.
     */
    private static <T> Provider<T> provide(final T value) {
        return new Provider<T>() {
            @Override
            public T get() {
                return value;
            }
        };
    }

    @Test
    public void signsInThroughTheSdkAndOutToTheLauncher() {
        // With no account signed in, there are no cookies to sync and no single account to pick.
        assertFalse(auth.syncCookies(app));
        assertFalse(auth.selectSingleAccount());

        // With no account on the device, sign-in opens the SDK's web sign-in for a result.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        auth.signIn(caller);
        // Robolectric records the intent started for a result instead of launching it.
        Intent web = shadowOf(caller).getNextStartedActivityForResult().intent;
        assertEquals(SignInWebActivity.class.getName(), web.getComponent().getClassName());
        // The web form ends in the SDK's sign-in with the user's password.
        assertEquals(SignInResult.SUCCESS, manager.signIn("alice", manager.getAppId(), "secret", false, NO_CALLBACK));

        // After the SDK sign-in, sync succeeds and writes the Y and T cookies into prefs.
        assertTrue(auth.syncCookies(app));
        assertEquals("alice", auth.getCurrentAccountV().getUserName());
        String cookie = prefs.getCookie();
        // The expected form is "Y=v=1&n=..." then "; " then "T=z=...". The cookie itself is passed
        // as the failure message.
        assertTrue(cookie, cookie.matches("Y=v=1&n=[^;]*; T=z=[^;]*"));

        // Setting a user makes prefs report logged in, so the next step can be seen to clear that
        // state.
        prefs.setUser("7", "alice7");
        assertTrue(prefs.isLoggedIn());
        // After this call prefs are logged out, there is no current account, alice is signed out
        // in the SDK, cookies no longer sync, and a MainActivity start is recorded.
        auth.completeSignIn(app);
        assertFalse(prefs.isLoggedIn());
        assertNull(auth.getCurrentAccountV());
        assertFalse(manager.getAccount2("alice").isSignedIn());
        assertFalse(auth.syncCookies(app));
        Intent launcher = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // CLEAR_TASK makes the launcher start on a fresh task.
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void zeroTapSignsTheOnlyAccountBackIn() throws Exception {
        assertEquals(SignInResult.SUCCESS, manager.signIn("alice", manager.getAppId(), "secret", false, NO_CALLBACK));
        // Signing out for this app id and clearing the active account leaves alice stored on the
        // device but not current.
        manager.getAccount2("alice").signOut(true, manager.getAppId());
        manager.setActiveAccount("");
        assertFalse(auth.syncCookies(app));

        // Exactly one account is stored, so this returns true and picks it.
        assertTrue(auth.selectSingleAccount());
        assertEquals("alice", auth.selectedAccount.getUserName());
        // A one-element array lets the anonymous listener hand its result back to the test.
        final String[] told = new String[1];
        auth.signInZeroTap(new AccountListener() {
            @Override
            public void onError(int error, String msg) {
                told[0] = "error " + error;
            }

            @Override
            public void onMessage(String msg) {
                told[0] = msg;
            }
        });
        // The result arrives after work off the test thread and is then posted to the main looper.
        // This polls up to 200 times, sleeping 50 ms and idling the looper each time, for about 10
        // seconds, and stops as soon as the listener has answered.
        for (int i = 0; i < 200 && told[0] == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("alice", told[0]);
        assertTrue(auth.syncCookies(app));
    }

    /**
     * Never cancels and ignores errors; the tests check signIn's return value instead.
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

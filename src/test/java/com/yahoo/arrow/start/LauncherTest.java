/*
 * Drives the launcher activity under Robolectric against the StandIns services. One StandIns
 * serves the whole class, while the component and sign-in manager singletons are cleared after
 * each test so the next application builds them anew. Robolectric only records activities the
 * launcher starts for a result; tests build those activities themselves, drive their web pages
 * with browse, which fetches pages and posts forms over HTTP, and hand results back with
 * receiveResult. Asynchronous steps are awaited by polling up to 200 times at 50 ms intervals,
 * about 10 s, idling the main looper each round.
 */
package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.arrow.R;
import com.yahoo.arrow.SupportDialogFragment;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.authorization.PhoneNumberAddActivity;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.mobile.client.share.account.AccountSessionManager;
import com.yahoo.mobile.client.share.account.SignInCallback;
import com.yahoo.mobile.client.share.account.SignInResult;
import com.yahoo.mobile.client.share.activity.SSOActivity;
import com.yahoo.mobile.client.share.activity.SignInWebActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The launcher, started as the host starts it against the stand-ins. The instrumented package
 * gives this class a sandbox of its own (the sign-in host is read once).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.start.launcher")
public class LauncherTest {
    /**
     * Shared by every test of the class and started once before them.
     */
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.stop();
    }

    /** The next test's application builds its own component and sign-in manager. */
    @After
    public void forgetSingletons() throws Exception {
        reset(AppComponentHolder.class, "component");
        reset(AccountSessionManager.class, "mManager");
    }

    /**
     * Nulls a static field by reflection; field.set with a null target works only for static
     * fields, so name must denote one.
     */
    private static void reset(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, null);
    }

    /** The launcher as the host starts it, settled; the activities it opens are not followed. */
    static MainActivity launch() {
        // MAIN with the LAUNCHER category is the intent the home screen sends, so the activity
        // takes its normal start path.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // setup() takes the activity through create, start, resume and becoming visible.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // Runs the work posted to the main thread during startup, so checks see the settled
        // screen.
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Searches the view tree depth-first and returns the first WebView found, or null if there is
     * none; the loop condition stops at once for views that are not groups.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            WebView found = findWebView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Idling after the click runs what the click posted to the main looper before the caller
     * asserts.
     */
    static void click(View view) {
        view.performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void onboardingPagesPageOnAndContinueSignsIn() throws Exception {
        // The sign-in service will accept this user and password on its web form.
        standIns.signIn.addUser("bob", "pw", "Bob", "Baker", "bob@mail.example");
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        TextView next = (TextView) activity.findViewById(R.id.tvContinue);
        // Onboarding shows three pages, and the continue label changes with each page.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.onboardingContainer).getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(activity.getString(R.string.get_started), next.getText().toString());

        // Each click moves the pager one page on, from 0 to 1 and then from 1 to 2; a click on
        // page 2 leaves the pager instead.
        click(next);
        assertEquals(1, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.keep_going), next.getText().toString());
        click(next);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(activity.getString(R.string.start_chatting), next.getText().toString());

        // Nobody on the device: the last page opens the sign-in SDK's web sign-in.
        click(next);
        // Robolectric records the intent instead of starting the activity, so the test builds the
        // sign-in screen itself from it.
        Intent web = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SignInWebActivity.class.getName(), web.getComponent().getClassName());
        // Paused, as the launcher would be while another activity covers it.
        controller.pause();
        SignInWebActivity screen = Robolectric.buildActivity(SignInWebActivity.class, web).setup().get();
        WebView page = findWebView(screen.getWindow().getDecorView());
        // The shadow web view only records the URL, so browse fetches it over HTTP instead.
        String url = shadowOf(page).getLastLoadedUrl();
        // A wrong password first: the page answers with its error.
        String reply = browse(url, browse(url, null), "username", "bob", "passwd", "nope");
        assertTrue(reply, reply.contains("Invalid ID or password."));
        // The service sends the right one on to ".done", which the screen takes over.
        reply = browse(url, reply, "username", "bob", "passwd", "pw");
        // The correct login answers with a redirect whose Location browse returns; passing it to
        // the screen's web view client does what following the redirect would, and true means the
        // client handled the URL.
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, reply));
        // Sign-in finishes asynchronously, so this waits up to 200 rounds of 50 ms, about 10 s,
        // for the screen to finish, idling the looper each round so its callbacks run.
        for (int i = 0; i < 200 && !screen.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Delivers the screen's result code and data to the launcher as if the started activity
        // had returned.
        shadowOf(activity).receiveResult(web, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());

        // Back on the launcher, the signed-in user goes on to the phone number page.
        controller.resume();
        ShadowActivity.IntentForResult phone = null;
        // Polls for the next activity started for a result, with the same 10 s limit.
        for (int i = 0; i < 200 && phone == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            phone = shadowOf(activity).getNextStartedActivityForResult();
        }
        assertEquals(PhoneNumberAddActivity.class.getName(), phone.intent.getComponent().getClassName());
        controller.pause();
        // Built from the recorded intent, in the same way as the sign-in screen.
        PhoneNumberAddActivity phoneScreen = Robolectric.buildActivity(PhoneNumberAddActivity.class, phone.intent).setup().get();
        page = findWebView(phoneScreen.getWindow().getDecorView());
        url = shadowOf(page).getLastLoadedUrl();
        // Same GET-then-post pattern with the phone field, and the reply is again the redirect
        // target.
        reply = browse(url, browse(url, null), "phone", "+1 555 0100");
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, reply));
        // The phone screen must report success before its result is handed back.
        assertEquals(Activity.RESULT_OK, shadowOf(phoneScreen).getResultCode());
        shadowOf(activity).receiveResult(phone.intent, Activity.RESULT_OK, shadowOf(phoneScreen).getResultIntent());
        controller.resume();
        ShadowLooper.idleMainLooper();
        // The username field appearing shows the launcher has moved on to choosing a username.
        assertNotNull(activity.findViewById(R.id.username));
    }

    /**
     * Loads a page as the web view would, with the cookies it holds for it: with no page given, the
     * address itself; else the page's form sent with the given fields. Answers the page returned
     * or the address redirected to.
     */
    static String browse(String url, String page, String... fields) throws Exception {
        // Holds the urlencoded form body: hidden fields from the page come first, then the given
        // fields, with each pair ending in '&'; for fields "username","bob","passwd","nope" the
        // given part is "username=bob&passwd=nope&".
        StringBuilder body = new StringBuilder();
        // Only a form tag with method="post" first and a double-quoted action matches; with no
        // match the body goes to url itself.
        Matcher form = Pattern.compile("<form method=\"post\" action=\"([^\"]*)\"").matcher(page == null ? "" : page);
        // Hidden inputs must be written with type, name and value in this order, and only the
        // &quot; entity is unescaped from their values.
        Matcher hidden = Pattern.compile("type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(page == null ? "" : page);
        while (hidden.find()) {
            body.append(URLEncoder.encode(hidden.group(1), "UTF-8")).append('=')
                    .append(URLEncoder.encode(hidden.group(2).replace("&quot;", "\""), "UTF-8")).append('&');
        }
        // fields are read as name and value pairs, so their count must be even.
        for (int i = 0; i < fields.length; i += 2) {
            body.append(URLEncoder.encode(fields[i], "UTF-8")).append('=').append(URLEncoder.encode(fields[i + 1], "UTF-8")).append('&');
        }
        // A relative action is resolved against url, so an action of "login" on a page at /a/b
        // posts to /a/login on the same host.
        String target = form.find() ? new URL(new URL(url), form.group(1)).toString() : url;
        HttpURLConnection http = (HttpURLConnection) new URL(target).openConnection();
        // Redirects are not followed, so a 302's Location reaches the caller instead of the page
        // it points to.
        http.setInstanceFollowRedirects(false);
        // Sends only the cookies the web view's CookieManager already holds for the target;
        // cookies set by the responses here are not stored back.
        String cookies = CookieManager.getInstance().getCookie(target);
        if (cookies != null) {
            http.setRequestProperty("Cookie", cookies);
        }
        // With no page there is no body and the request stays a GET; with a page, enabling output
        // makes it a POST even when the body is empty.
        if (page != null) {
            http.setDoOutput(true);
            try (OutputStream out = http.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
        }
        // Only 302 counts as a redirect; other codes go on to read the body, and getInputStream
        // throws an IOException for error statuses.
        if (http.getResponseCode() == 302) {
            return http.getHeaderField("Location");
        }
        try (InputStream in = http.getInputStream()) {
            return new String(in.readAllBytes(), "UTF-8");
        }
    }

    @Test
    public void aNumberNotValidatedOpensThePhoneStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Signs dave in with the SDK directly, skipping the onboarding screens.
        signInToTheSdk(standIns, app, "dave");
        AuthManager auth = AppComponentHolder.getComponent(app).getAuthorizationManager();
        // syncCookies must report success, because the request below authenticates with the server
        // config's cookie.
        assertTrue(auth.syncCookies(app));
        // dave has an account at the backend, with no phone number.
        HttpURLConnection signUp = (HttpURLConnection) new URL(
                "http://127.0.0.1:" + standIns.backend.getPort() + "/v1/user/signup").openConnection();
        signUp.setDoOutput(true);
        signUp.setRequestProperty("Cookie", AppComponentHolder.getComponent(app).getServerConfig().getCookie());
        try (OutputStream out = signUp.getOutputStream()) {
            out.write("username=dave".getBytes("UTF-8"));
        }
        assertEquals(200, signUp.getResponseCode());

        // The launcher checks the signed-in account by itself, and the test only waits for what it
        // starts.
        Activity activity = launch();
        Intent started = null;
        // Polls for up to 10 s; started stays null until an activity is started for a result.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            ShadowActivity.IntentForResult next = shadowOf(activity).getNextStartedActivityForResult();
            started = next == null ? null : next.intent;
        }
        assertEquals(PhoneNumberAddActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void aUserSigningInAgainSkipsSignUpAndThePhoneStep() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        standIns.signIn("gina");
        // Logged out as the app does it; the launcher starts again.
        AppComponentHolder.getComponent(app).getAuthorizationManager().completeSignIn(app);
        // The launcher is rebuilt from the intent the application started, as the host would start
        // it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                shadowOf(app).getNextStartedActivity()).setup();
        MainActivity activity = controller.get();
        // Three clicks pass the three onboarding pages, and the last click opens the account
        // picker.
        for (int i = 0; i < 3; i++) {
            click(activity.findViewById(R.id.tvContinue));
        }
        // The account picker: gina's account signs in again with one tap.
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        controller.pause();
        SSOActivity sso = Robolectric.buildActivity(SSOActivity.class, picker).setup().get();
        ListView accounts = (ListView) sso.findViewById(com.yahoo.mobile.client.android.account.R.id.select_ids_listview);
        // Taps the first row of the picker's account list.
        accounts.performItemClick(null, 0, 0);
        // Waits up to 10 s for the picker to finish its sign-in.
        for (int i = 0; i < 200 && !sso.isFinishing(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        shadowOf(activity).receiveResult(picker, shadowOf(sso).getResultCode(), shadowOf(sso).getResultIntent());
        controller.resume();

        // The backend knows gina and her phone: no phone page and no username, on to the address book.
        for (int i = 0; i < 200 && activity.getFragmentManager().findFragmentByTag("AddressBookContainerFragment") == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(activity.getFragmentManager().findFragmentByTag("AddressBookContainerFragment"));
        // The username is set without the test entering one.
        assertEquals("gina", AppComponentHolder.getComponent(app).getServerConfig().getUsername());
    }

    /**
     * Registers the user with password "pw" at the sign-in service, then signs in through the SDK
     * directly; the call must return SUCCESS, and the callback never cancels and ignores errors.
     */
    static void signInToTheSdk(StandIns standIns, Application app, String user) throws Exception {
        standIns.signIn.addUser(user, "pw", user, "Doe", user + "@mail.example");
        AccountSessionManager manager = AccountSessionManager.getInstance(app);
        assertEquals(SignInResult.SUCCESS, manager.signIn(user, manager.getAppId(), "pw", false, new SignInCallback() {
            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public void onError(int errorCode, String message) {
            }
        }));
    }

    @Test
    public void logOutFromTheSupportDialogReturnsToTheLauncher() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = launch();
        signInToTheSdk(standIns, app, "fred");
        assertTrue(AppComponentHolder.getComponent(app).getAuthorizationManager().syncCookies(app));
        // Opens the username step, whose screen carries the support icon clicked next.
        activity.showPhoneAuthorization();
        ShadowLooper.idleMainLooper();

        click(activity.findViewById(R.id.ivSupport));
        SupportDialogFragment support = (SupportDialogFragment) activity.getFragmentManager()
                .findFragmentByTag(FriendDialogs.LOGOUT_DIALOG_TAG);
        // Selects the item at position 2 in the support dialog, and the alert dialog it raises is
        // confirmed on the next line.
        support.onClick(null, 2);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Logout restarts the launcher as a new task, clearing the old one.
        Intent launcher = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        assertTrue((launcher.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        // After logout, both the app's cookie and the SDK session for fred are gone.
        assertNull(AppComponentHolder.getComponent(app).getServerConfig().getCookie());
        assertFalse(AccountSessionManager.getInstance(app).getAccount2("fred").isSignedIn());
    }

    @Test
    public void anEmptyUsernameIsRefused() throws Exception {
        MainActivity activity = launch();
        activity.showPhoneAuthorization();
        ShadowLooper.idleMainLooper();
        EditText username = (EditText) activity.findViewById(R.id.username);
        assertNotNull(username);

        // Only spaces, which the form must treat as empty.
        username.setText("   ");
        click(activity.findViewById(R.id.register));
        // getError returns a CharSequence, so it is turned into a String for the comparison.
        assertEquals(activity.getString(R.string.error_field_required), String.valueOf(username.getError()));
        // The spaces are cleared from the field along with the error being shown.
        assertEquals("", username.getText().toString());
        // No sign-up request went out: the progress view stays hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.login_progress).getVisibility());
    }
}

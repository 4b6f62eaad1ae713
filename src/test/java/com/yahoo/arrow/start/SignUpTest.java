/*
 * Drives MainActivity through a new user's sign-up against the local servers of StandIns: the user
 * is signed in through the SDK, another client claims one username directly at the backend, the
 * app's attempt with that name must raise the taken dialog, and a free name must lead to the photo
 * dialog. A gallery pick is then fed back to the activity, and the backend is polled until it
 * reports a profile picture. Replies arrive off the main thread, so each wait sleeps briefly and
 * runs the main looper so that posted UI work happens.
 */
package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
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
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.yahoo.arrow.R;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.drawable.AvatarDrawable;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.homegrid.HomeGridActivityTest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A new user's username and photo steps against the stand-ins. Once logged in, the app keeps its chat socket
 * (a process-wide singleton) open, so each such test runs alone in a sandbox of its own (set apart
 * by the instrumented package).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(instrumentedPackages = "com.yahoo.arrow.start.signup")
public class SignUpTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        // StandIns.start writes the AppConfig entries and sets TestMainApplication.beforeStart,
        // which points the app at the local servers when it is created, so it has to run before
        // any test builds the application.
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        // stop clears TestMainApplication.beforeStart as well as shutting down each server.
        standIns.stop();
    }

    @Test
    public void aTakenNameIsRefusedThenAFreeOneAndAPhotoAreStored() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup();
        ShadowLooper.idleMainLooper();
        MainActivity activity = controller.get();
        // Signed in, and past the phone step.
        LauncherTest.signInToTheSdk(standIns, app, "erin");
        // syncCookies must report success here; the later backend calls use prefs.getCookie().
        assertTrue(AppComponentHolder.getComponent(app).getAuthorizationManager().syncCookies(app));
        AppPreferences prefs = AppComponentHolder.getComponent(app).getServerConfig();
        activity.showPhoneAuthorization();
        // Back on the screen with no user yet, the onboarding shows again beneath; a tap on the
        // screen's empty foot, over its button, changes nothing.
        controller.pause().resume();
        View beneath = activity.findViewById(R.id.tvContinue);
        int[] at = new int[2];
        beneath.getLocationInWindow(at);
        // The start and end y are the same, so the drag acts as a tap 5 pixels inside the button's
        // top-left corner.
        HomeGridActivityTest.drag(activity, at[0] + 5, at[1] + 5, at[1] + 5);
        // Page 0 means the tap did not move the onboarding pager on.
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.pager)).getCurrentItem());
        // A username someone else holds is refused with its message.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:"
                + standIns.backend.getPort() + "/v1/user/signup").openConnection();
        // Another client, with a cookie of its own, claims the username at the backend first, so
        // the app's later attempt with it conflicts.
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Cookie", "Y=zed");
        other.getOutputStream().write("username=zed".getBytes("UTF-8"));
        // getResponseCode sends the request; 200 confirms that the name is held before the app
        // tries it.
        assertEquals(200, other.getResponseCode());
        ((EditText) activity.findViewById(R.id.username)).setText("zed");
        LauncherTest.click(activity.findViewById(R.id.register));
        String takenTitle = activity.getString(R.string.username_taken_title);
        AlertDialog taken = null;
        // Waits up to 200 rounds of 50 ms, about 10 seconds: each round runs the main looper so
        // the reply's UI work happens, then takes the newest dialog, and the loop stops once its
        // title is the taken title; the null check comes first, so shadowOf never gets null.
        for (int i = 0; i < 200 && (taken == null || !takenTitle.equals(String.valueOf(shadowOf(taken).getTitle()))); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            taken = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(takenTitle, String.valueOf(shadowOf(taken).getTitle()));
        taken.dismiss();

        ((EditText) activity.findViewById(R.id.username)).setText("erin_1");
        LauncherTest.click(activity.findViewById(R.id.register));

        // The photo step follows the sign-up (a camera check may show its own dialog first).
        String photoTitle = activity.getString(R.string.profile_pic_dialog_title);
        AlertDialog dialog = null;
        // This is the same wait as above; matching on the title lets a camera dialog shown first
        // pass by.
        for (int i = 0; i < 200 && (dialog == null || !photoTitle.equals(String.valueOf(shadowOf(dialog).getTitle()))); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(photoTitle, String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue(dialog.isShowing());
        // The app stores the chosen name in its settings once the backend accepts it.
        assertEquals("erin_1", prefs.getUsername());
        // The backend holds the new username.
        HttpURLConnection search = (HttpURLConnection) new URL("http://127.0.0.1:"
                + standIns.backend.getPort() + "/v1/users/search?username=erin_1").openConnection();
        search.setRequestProperty("Cookie", prefs.getCookie());
        assertEquals(200, search.getResponseCode());

        // The photo comes from the device's gallery; back on the screen it is uploaded, and the
        // backend stores it.
        Intent gallery = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        ResolveInfo galleryApp = new ResolveInfo();
        galleryApp.activityInfo = new ActivityInfo();
        galleryApp.activityInfo.packageName = "gallery.example";
        galleryApp.activityInfo.name = "gallery.example.Pick";
        // Registers one activity for the pick intent so that Robolectric's package manager
        // resolves it.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(gallery, galleryApp);
        // The photo dialog's negative button opens a choice list; item 1 is the one that starts
        // the pick intent read next.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The started intent is needed so that receiveResult can route the result to the request
        // that asked for it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        Bitmap photo = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        photo.eraseColor(0xff3366cc);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // This is a 40 by 40 single-colour image; PNG is lossless, so the quality argument of 100
        // has no effect.
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri picked = Uri.parse("content://media.example/images/1");
        shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        // Pausing and resuming brings the activity back to the screen, where the upload starts.
        controller.pause().resume();
        ImageView icon = (ImageView) activity.findViewById(R.id.userIcon);
        String picture = null;
        // Polls for about 10 seconds: each round asks /v1/user/auth as the signed-in user and
        // keeps polling while data.profilePic is JSON null.
        for (int i = 0; i < 200 && picture == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            HttpURLConnection auth = (HttpURLConnection) new URL("http://127.0.0.1:"
                    + standIns.backend.getPort() + "/v1/user/auth").openConnection();
            auth.setRequestProperty("Cookie", prefs.getCookie());
            JsonObject data = new JsonParser().parse(new InputStreamReader(auth.getInputStream(), "UTF-8"))
                    .getAsJsonObject().getAsJsonObject("data");
            picture = data.get("profilePic").isJsonNull() ? null : data.get("profilePic").toString();
        }
        assertTrue("the backend holds no picture", picture != null);
        assertTrue(icon.getDrawable() instanceof AvatarDrawable);
    }
}

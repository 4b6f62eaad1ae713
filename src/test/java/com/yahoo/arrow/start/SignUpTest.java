package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.widget.EditText;

import com.yahoo.arrow.R;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friendui.AppPreferences;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A new user's username step against the stand-ins. Once logged in, the app keeps its chat socket
 * (a process-wide singleton) open, so each such test runs alone in a sandbox of its own (set apart
 * by the instrumented package).
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.start.signup")
public class SignUpTest {
    private static StandIns standIns;

    @BeforeClass
    public static void startStandIns() throws Exception {
        standIns = StandIns.start();
    }

    @AfterClass
    public static void stopStandIns() throws Exception {
        standIns.stop();
    }

    @Test
    public void aFreeUsernameSignsUpAndThePhotoStepFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity activity = LauncherTest.launch();
        // Signed in, and past the phone step.
        LauncherTest.signInToTheSdk(standIns, app, "erin");
        assertTrue(AppComponentHolder.getComponent(app).getAuthorizationManager().syncCookies(app));
        AppPreferences prefs = AppComponentHolder.getComponent(app).getServerConfig();
        activity.showPhoneAuthorization();
        ShadowLooper.idleMainLooper();
        // A username someone else holds is refused with its message.
        HttpURLConnection other = (HttpURLConnection) new URL("http://127.0.0.1:"
                + standIns.backend.getPort() + "/v1/user/signup").openConnection();
        other.setRequestMethod("POST");
        other.setDoOutput(true);
        other.setRequestProperty("Cookie", "Y=zed");
        other.getOutputStream().write("username=zed".getBytes("UTF-8"));
        assertEquals(200, other.getResponseCode());
        ((EditText) activity.findViewById(R.id.username)).setText("zed");
        LauncherTest.click(activity.findViewById(R.id.register));
        String takenTitle = activity.getString(R.string.username_taken_title);
        AlertDialog taken = null;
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
        for (int i = 0; i < 200 && (dialog == null || !photoTitle.equals(String.valueOf(shadowOf(dialog).getTitle()))); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            dialog = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals(photoTitle, String.valueOf(shadowOf(dialog).getTitle()));
        assertTrue(dialog.isShowing());
        assertEquals("erin_1", prefs.getUsername());
        // The backend holds the new username.
        HttpURLConnection search = (HttpURLConnection) new URL("http://127.0.0.1:"
                + standIns.backend.getPort() + "/v1/users/search?username=erin_1").openConnection();
        search.setRequestProperty("Cookie", prefs.getCookie());
        assertEquals(200, search.getResponseCode());
    }
}

/*
 * Starts the app through the shared StandIns and checks which activity the launch settles on:
 * onboarding when nobody is signed in, and the home grid after a sign-in.
 */
package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.homegrid.HomeGridActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The app as the host starts it; its own sandbox, so the stand-ins' settings are read afresh. */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.yahoo.arrow.start")
public class AppStartTest {
    /**
     * Started once before the tests and stopped after all of them.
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

    @Test
    public void nobodySignedInStartsOnTheOnboarding() throws Exception {
        // Confirms the runner built the app's own Application class, so the launch runs its
        // startup code.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity activity = standIns.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
        // "Get started" must be among the texts dumped from the decor view.
        assertTrue(TextDump.visibleTexts(activity.getWindow().getDecorView()).contains("Get started"));
    }

    @Test
    public void signedInStartReachesTheHomeGrid() throws Exception {
        standIns.signIn("carol");
        Activity activity = standIns.launch();
        assertEquals(HomeGridActivity.class, activity.getClass());
        // Not finishing shows the home grid stays up rather than passing on to another screen.
        assertFalse(activity.isFinishing());
    }
}

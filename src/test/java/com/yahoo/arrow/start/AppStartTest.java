package com.yahoo.arrow.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.authorization.MainActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
        assertTrue(RuntimeEnvironment.getApplication() instanceof MainApplication);
        Activity activity = standIns.launch();
        assertEquals(MainActivity.class, activity.getClass());
        assertFalse(activity.isFinishing());
        assertTrue(TextDump.visibleTexts(activity.getWindow().getDecorView()).contains("Get started"));
    }
}

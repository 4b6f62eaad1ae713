/*
 * Checks under Robolectric that AnnouncementActivity, after a pause and a resume, still shows a
 * dialog when its connectivity observable reports false.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ArrowBaseActivityTest {

    @Test
    public void lostConnectionStillAlertsAfterPauseAndResume() throws Exception {
        ActivityController<AnnouncementActivity> controller = Robolectric.buildActivity(AnnouncementActivity.class,
                AnnouncementActivity.createIntent(RuntimeEnvironment.getApplication(), "Hello", "News")).setup();
        controller.pause().resume();
        // Counts the dialogs already shown, so only the one added by the lost connection is
        // measured.
        int shown = ShadowDialog.getShownDialogs().size();

        controller.get().connectivityObservable.onNext(false);
        // Polls up to 100 times, sleeping 20 ms and idling the main looper each round, and stops
        // early once a new dialog has been shown.
        for (int i = 0; i < 100 && ShadowDialog.getShownDialogs().size() == shown; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(shown + 1, ShadowDialog.getShownDialogs().size());
    }
}

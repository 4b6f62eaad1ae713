/*
 * Opens the app's dialogs the way their callers do under Robolectric and checks the title, message
 * or item count each one shows. The dialogs covered are support, About and Credits, the logout
 * confirmation, an address-book add error, the rate-app prompt, the missing-front-camera warning
 * and a mandatory-upgrade notice. All steps run in one test and share one activity, its injected
 * SupportDialogFragment and its AppPreferences. latest idles the main looper before reading
 * ShadowDialog's newest dialog, so dialogs shown through posted work appear first.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import com.google.gson.Gson;
import com.yahoo.arrow.analytics.ConfigValues;
import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.friendui.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The app's dialogs, each opened from its caller. */
@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    /**
     * Idling first runs any posted show calls. The cast throws ClassCastException if the newest
     * dialog is not an AlertDialog.
     */
    private static AlertDialog latest() {
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * String.valueOf turns a null title into "null", so a missing title fails assertEquals with a
     * readable mismatch instead of throwing.
     */
    private static String title(Dialog dialog) {
        return String.valueOf(shadowOf(dialog).getTitle());
    }

    @Test
    public void eachDialogOpensFromItsCaller() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Support, as settings' support button opens it; About from its second item, Credits from About's third.
        SupportDialogFragment support = new SupportDialogFragment();
        AppComponentHolder.getComponent(activity).inject(support);
        // The support list is opened through showLogoutDialog with both flags true. Its title must
        // be the version string formatted with "1.0.1523".
        support.friendDialogs.showLogoutDialog(activity, true, true);
        AlertDialog supportDialog = latest();
        assertEquals(activity.getString(R.string.livetext_version, "1.0.1523"), title(supportDialog));
        shadowOf(supportDialog).clickOnItem(1);
        AlertDialog about = latest();
        // About must list exactly three items, so the click on index 2 below hits its last one.
        assertEquals(3, about.getListView().getAdapter().getCount());
        shadowOf(about).clickOnItem(2);
        AlertDialog credits = latest();
        assertEquals(activity.getString(R.string.credits), title(credits));
        // Log out asks first.
        support.friendDialogs.showLogoutDialog(activity, true, true);
        // The third item of a freshly opened support list must lead to a dialog titled with the
        // logout string.
        shadowOf(latest()).clickOnItem(2);
        assertEquals(activity.getString(R.string.logout), title(latest()));

        // An address-book add that fails (the host is not started, so the book loads nothing).
        Activity host = Robolectric.buildActivity(Activity.class).create().get();
        AddressBookFragment addressBook = AddressBookFragment.newInstance(false);
        host.getFragmentManager().beginTransaction().add(android.R.id.content, addressBook).commitNow();
        ContactViewHolder holder = new ContactViewHolder();
        holder.progressBar = new ProgressBar(host);
        holder.addButton = new ImageButton(host);
        // Binding a NONE status for contact "1" named "Bob" is what triggers the add. The pending
        // transaction is then committed, so the error fragment sits second in the manager, after
        // addressBook at index 0.
        addressBook.adapter.bindStatus(holder, FriendStatus.NONE, "1", "Bob");
        host.getFragmentManager().executePendingTransactions();
        MessageDialogFragment message = (MessageDialogFragment) host.getFragmentManager().getFragments().get(1);
        assertEquals(activity.getString(R.string.add_contact_error_title, "Bob"), title(message.getDialog()));

        // The rate dialog after five live chats, once.
        AppPreferences prefs = AppComponentHolder.getComponent(activity).getServerConfig();
        // Five increments of the live-chat count come before the prompt is requested. Afterward
        // isViewedRatingDialog must be true.
        for (int i = 0; i < 5; i++) {
            prefs.incrementLiveChatCount();
        }
        support.friendDialogs.showRateAppDialog(activity);
        assertEquals(activity.getString(R.string.rate_app_title), title(latest()));
        assertTrue(prefs.isViewedRatingDialog());

        // No front camera on this device.
        CameraChecker.checkCamera(activity);
        // Polls up to 100 times, 20 ms apart (about 2 s), because the camera dialog can appear
        // after checkCamera returns. The assertion below reports the last title seen.
        for (int i = 0; i < 100 && !activity.getString(R.string.no_front_camera_title).equals(title(latest())); i++) {
            Thread.sleep(20);
        }
        assertEquals(activity.getString(R.string.no_front_camera_title), title(latest()));

        // A mandatory upgrade shows on the next activity that resumes.
        ((MainApplication) RuntimeEnvironment.getApplication()).configLoader.setConfig(new Gson().fromJson(
                "{\"mandatoryUpgradeVersionProduction\": 1000000}", ConfigValues.class));
        Activity next = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The upgrade notice must be the first fragment of the newly set-up activity, and its
        // AlertDialog message must be the mandatory-upgrade string.
        UpgradeDialogFragment upgrade = (UpgradeDialogFragment) next.getFragmentManager().getFragments().get(0);
        assertEquals(activity.getString(R.string.mandatory_upgrade), String.valueOf(shadowOf((AlertDialog) upgrade.getDialog()).getMessage()));
    }
}

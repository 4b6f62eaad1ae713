package com.yahoo.arrow;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.nfc.NdefMessage;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.Ndef;
import android.nfc.tech.TagTechnology;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.search.SearchEventType;
import com.yahoo.arrow.standin.BackendServer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/** Adding a friend by username on SearchFragment, with the app's own services, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AddFriendsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        // BackendTests builds both the app's settings and the direct API clients from this
        // server's getPort.
        server = new BackendServer(0);
        // Users are made through the REST API and each reply is awaited, so both exist before any
        // activity starts.
        api(server, "Y=alice").signUp("alice").toBlocking().single();
        api(server, "Y=bob").signUp("bob").toBlocking().single();
        // Set before any test builds an activity, so the app's preferences already hold alice's
        // cookie and name and point at this server.
        TestMainApplication.beforeStart = settings(server, "cookie", "Y=alice", "username", "alice");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        // Cleared because the field is static and would otherwise carry alice's settings into
        // later test classes.
        TestMainApplication.beforeStart = null;
        server.stop();
    }

    @Test
    public void searchFindsAUserAndSendsTheRequest() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SearchFragment search = SearchFragment.newInstance(null);
        // commitNow attaches the fragment synchronously, so its views exist for the asserts that
        // follow.
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, search).commitNow();
        // The own-id label ending in the signed-in name shows that the settings from beforeStart
        // took effect.
        assertTrue(search.mYourIdText.getText().toString().endsWith("alice"));

        // The searcher's own events tell when the lookup of an unknown name has come back.
        final List<SearchEventType> events = new CopyOnWriteArrayList<>();
        // A second subscription to the search stream records event types. CopyOnWriteArrayList
        // lets waitFor read the list while the subscription adds to it.
        search.searchService.searchOnTextChange(search.mInput, false).subscribe(e -> events.add(e.getType()));
        search.setInputText("nobody");
        waitFor(() -> events.contains(SearchEventType.NO_MATCH));
        // Idling the main looper once more runs UI updates queued after NO_MATCH, before the
        // progress bar, button and result are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, search.mProgressBar.getVisibility());
        assertFalse(search.mAddFriendButton.isEnabled());
        assertNull(search.searchResult);

        // Once the lookup returns bob, the add button becomes enabled and searchResult holds him.
        search.setInputText("bob");
        waitFor(() -> search.mAddFriendButton.isEnabled());
        assertEquals("bob", search.searchResult.getUsername());

        search.mAddFriendButton.performClick();
        // Kept so the wait below can tell the reply's dialog apart from any dialog shown earlier.
        final AlertDialog before = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before);
        AlertDialog result = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        // The friend_requested dialog comes only after the request has gone to the server and
        // returned. The button then stays disabled, labelled already added.
        assertEquals(activity.getString(R.string.friend_requested), shadowOf(result).getTitle().toString());
        assertFalse(search.mAddFriendButton.isEnabled());
        assertEquals(activity.getString(R.string.already_added_friend), search.mAddFriendButton.getText().toString());
        // Read with bob's own cookie, his invites list exactly one user.
        assertEquals(1, JsonResponses.getArray(api(server, "Y=bob").getInvites().toBlocking().single(), "users").size());
    }

    @Test
    public void aTagWithAUsernameReachesTheOpenSearch() throws Exception {
        // The user has Add friends open on the username search.
        ActivityController<AddFriendsActivity> controller = Robolectric.buildActivity(AddFriendsActivity.class).setup();
        AddFriendsActivity activity = controller.get();
        ListView options = ((AddFriendsOptionsFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getListView();
        // Clicking the first option opens the username search. Idling then runs the fragment
        // transaction it queues.
        options.performItemClick(options.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // A tag holding another user's name, as NfcHelper writes it, is read: the host resolves
        // its intent through the manifest and hands it to the activity on top.
        NdefMessage message = new NdefMessage(NfcHelper.createTextRecord(null, "bob"));
        Bundle ndef = new Bundle();
        ndef.putParcelable(Ndef.EXTRA_NDEF_MSG, message);
        // createMockTag takes parallel arrays: one NDEF technology, paired with one extras bundle
        // that carries the message.
        Tag tag = Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NDEF}, new Bundle[] {ndef}, 0);
        // Action and MIME type are what queryIntentActivities matches against the manifest's
        // intent filters.
        Intent intent = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).setType("text/plain")
                .putExtra(NfcAdapter.EXTRA_TAG, tag);
        List<ResolveInfo> found = activity.getPackageManager().queryIntentActivities(intent, 0);
        assertEquals(1, found.size());
        assertEquals(AddFriendsActivity.class.getName(), found.get(0).activityInfo.name);
        // singleTop launch mode means the AddFriendsActivity already on top receives the intent
        // through onNewIntent instead of a new instance.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, found.get(0).activityInfo.launchMode);
        // newIntent delivers the intent to the running activity, as the host would for singleTop.
        controller.newIntent(intent);
        assertEquals("bob", activity.searchFragment.mInput.getText().toString());
    }

    @Test
    public void aBlankTagLeavesTheSearchEmpty() throws Exception {
        ActivityController<AddFriendsActivity> controller = Robolectric.buildActivity(AddFriendsActivity.class).setup();
        AddFriendsActivity activity = controller.get();
        ListView options = ((AddFriendsOptionsFragment) activity.getFragmentManager().findFragmentById(R.id.container)).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        // A tag that takes NDEF but holds no message yet.
        Tag tag = Tag.createMockTag(new byte[] {1}, new int[] {TagTechnology.NDEF}, new Bundle[] {new Bundle()}, 0);
        // No MIME type here and no message on the tag. The test expects newIntent to return
        // normally and the input to stay empty.
        controller.newIntent(new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag));
        assertEquals("", activity.searchFragment.mInput.getText().toString());
    }
}

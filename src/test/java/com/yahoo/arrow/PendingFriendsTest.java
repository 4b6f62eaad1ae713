/*
 * Runs PendingFriendsFragment against a local BackendServer. Bob, alice and carol sign up, and
 * alice and carol each send bob an ADD request. The fragment must then list two requests.
 * Accepting alice's row and ignoring carol's must set each row's status text and put alice in the
 * app's contact cache. On the server, alice and bob must each end with one contact and bob with no
 * invites. One server instance serves the whole class between the BeforeClass and AfterClass
 * hooks.
 */
package com.yahoo.arrow;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static com.yahoo.arrow.BackendTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.arrow.di.AppComponentHolder;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.standin.BackendServer;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Answering friend requests on PendingFriendsFragment, with the app's own services, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PendingFriendsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(0);
        // The app is configured by settings(server, "cookie", "Y=bob") through this hook.
        // stopServer clears it so that later test classes do not inherit it.
        TestMainApplication.beforeStart = settings(server, "cookie", "Y=bob");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestMainApplication.beforeStart = null;
        server.stop();
    }

    /**
     * Size of the "users" array in the invites reply for the given cookie, blocking until that
     * single reply arrives.
     */
    private static int invites(String cookie) {
        return JsonResponses.getArray(api(server, cookie).getInvites().toBlocking().single(), "users").size();
    }

    @Test
    public void acceptingMakesFriendsAndIgnoringDropsTheRequest() throws Exception {
        String bob = signUp(server, "Y=bob", "bob");
        String alice = signUp(server, "Y=alice", "alice");
        String carol = signUp(server, "Y=carol", "carol");
        // ADD actions from alice and from carol, aimed at bob's id, leave bob with two pending
        // requests.
        api(server, "Y=alice").updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();
        api(server, "Y=carol").updateRelationship(bob, RelationshipAction.ADD, null).toBlocking().single();

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PendingFriendsFragment fragment = new PendingFriendsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getListView();
        // Gives the list a 480 by 800 pixel layout before waiting on its adapter.
        list.layout(0, 0, 480, 800);
        // waitFor polls until the adapter exists and holds exactly the two requests. By then the
        // progress bar must be GONE.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
        assertEquals(View.GONE, fragment.mProgressBar.getVisibility());

        View aliceRow = null;
        View carolRow = null;
        // Rows are matched by their contact_name text, so the test does not depend on the order of
        // the two requests.
        for (int i = 0; i < 2; i++) {
            View row = list.getAdapter().getView(i, null, list);
            String name = ((TextView) row.findViewById(R.id.contact_name)).getText().toString();
            if (name.equals("alice")) aliceRow = row; else if (name.equals("carol")) carolRow = row;
        }
        final TextView aliceStatus = (TextView) aliceRow.findViewById(R.id.added);
        final TextView carolStatus = (TextView) carolRow.findViewById(R.id.added);

        aliceRow.findViewById(R.id.add_button).performClick();
        carolRow.findViewById(R.id.ignore_button).performClick();
        // The add button must already be GONE right after the click, before the status texts are
        // filled in.
        assertEquals(View.GONE, aliceRow.findViewById(R.id.add_button).getVisibility());
        // The status texts are set later; this waits until both rows show non-empty text.
        waitFor(() -> aliceStatus.getText().length() > 0 && carolStatus.getText().length() > 0);

        assertEquals(activity.getString(R.string.friend_added), aliceStatus.getText().toString());
        assertEquals(activity.getString(R.string.pending_ignored), carolStatus.getText().toString());
        // Alice is now a friend on both sides and in the app's contact cache; Carol's request is gone.
        assertTrue(AppComponentHolder.getComponent(activity).getTaskUtility().hasContact(alice));
        // Alice and bob each list exactly one contact, the other.
        assertEquals(1, JsonResponses.getArray(api(server, "Y=alice").getContacts().toBlocking().single(), "users").size());
        assertEquals(1, JsonResponses.getArray(api(server, "Y=bob").getContacts().toBlocking().single(), "users").size());
        // Ignoring removes carol's request, and the accept consumed alice's, leaving bob with zero
        // invites.
        assertEquals(0, invites("Y=bob"));
    }
}

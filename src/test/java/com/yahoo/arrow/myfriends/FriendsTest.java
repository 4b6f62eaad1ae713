package com.yahoo.arrow.myfriends;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static com.yahoo.arrow.BackendTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.arrow.R;
import com.yahoo.arrow.TestMainApplication;
import com.yahoo.arrow.cache.DbCache;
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
import org.robolectric.shadows.ShadowAlertDialog;

/** My friends: the list by letter, renaming and removing a friend, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class FriendsTest {
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(0);
        TestMainApplication.beforeStart = settings(server, "cookie", "Y=me");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestMainApplication.beforeStart = null;
        server.stop();
    }

    /** Signs the user up, makes them a friend of "me" on the server and in the app's cache. */
    private static String friend(DbCache cache, String me, String name) {
        String id = signUp(server, "Y=" + name, name);
        api(server, "Y=" + name).updateRelationship(me, RelationshipAction.ADD, null).toBlocking().single();
        api(server, "Y=me").updateRelationship(id, RelationshipAction.ADD, null).toBlocking().single();
        cache.saveContact(id, name, null, null, null, 0, 0);
        return id;
    }

    /**
     * Letter headers are plain strings in the adapter. Friend rows are rendered with a null
     * convertView and read from their nickname view.
     */
    private static String row(ListView list, int position) {
        ListAdapter adapter = list.getAdapter();
        Object item = adapter.getItem(position);
        if (item instanceof String) {
            return (String) item;
        }
        return ((TextView) adapter.getView(position, null, list).findViewById(R.id.nickname)).getText().toString();
    }

    /**
     * Clicking a row opens an options dialog. Option 0 leads to renaming and option 1 to removal,
     * as the test uses them.
     */
    private static void choose(ListView list, int position, int option) {
        list.performItemClick(null, position, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(option);
    }

    @Test
    public void listsByLetterRenamesAndRemoves() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DbCache cache = AppComponentHolder.getComponent(activity).getTaskUtility();
        String me = signUp(server, "Y=me", "me");
        String bob = friend(cache, me, "bob");
        String amy = friend(cache, me, "amy");
        friend(cache, me, "anna");

        FriendsFragment fragment = new FriendsFragment();
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getListView();
        // Three friends plus two letter headers make five rows: A, amy, anna, B, bob.
        waitFor(() -> list.getAdapter().getCount() == 5);
        assertEquals("A", row(list, 0));
        assertEquals("amy", row(list, 1));
        assertEquals("anna", row(list, 2));
        assertEquals("B", row(list, 3));
        assertEquals("bob", row(list, 4));

        // Option 0 on bob's row, position 4, opens the nickname dialog.
        choose(list, 4, 0);
        AlertDialog nickname = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) nickname.findViewById(R.id.nickname)).setText("Bobby");
        nickname.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Bobby".equals(cache.getContact(bob).getNickname()));
        waitFor(() -> "Bobby".equals(row(list, 4)));
        // Reads the server's contacts from the "users" array; saved becomes true if any contact
        // has the nickname Bobby.
        JsonArray contacts = JsonResponses.getArray(api(server, "Y=me").getContacts().toBlocking().single(), "users");
        boolean saved = false;
        for (int i = 0; i < contacts.size(); i++) {
            JsonObject contact = contacts.get(i).getAsJsonObject();
            saved |= contact.has("nickname") && contact.get("nickname").getAsString().equals("Bobby");
        }
        assertTrue(saved);

        // Option 1 on amy, at position 1, asks for removal, and the positive button confirms it.
        choose(list, 1, 1);
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The rows drop from five to four (A, anna, B, bob); the A header stays because anna
        // remains.
        waitFor(() -> list.getAdapter().getCount() == 4);
        assertFalse(cache.hasContact(amy));
        // Removing the friend also clears the fragment's selected friend.
        assertNull(fragment.selectedFriend);
        // The server's contact count drops from three to two.
        waitFor(() -> JsonResponses.getArray(api(server, "Y=me").getContacts().toBlocking().single(), "users").size() == 2);
    }
}

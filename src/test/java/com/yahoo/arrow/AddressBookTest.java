package com.yahoo.arrow;

import static com.yahoo.arrow.BackendTests.api;
import static com.yahoo.arrow.BackendTests.settings;
import static com.yahoo.arrow.BackendTests.signUp;
import static com.yahoo.arrow.BackendTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.yahoo.arrow.standin.BackendServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The address book: a contact's number matched to a user on the backend stand-in, an SMS invite for one who is not. */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    private static BackendServer server;

    /** The device's contacts, as far as the address book's loaders read them: phone rows and contacts. */
    public static class Contacts extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) makes an in-memory database, so each provider instance
         * starts empty.
         */
        final SQLiteDatabase db = SQLiteDatabase.create(null);

        @Override
        public boolean onCreate() {
            // Column names follow ContactsContract: data1 holds the number and data2 its type.
            // in_visible_group defaults to 1, so every inserted row is in a visible group.
            db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY, contact_id INTEGER, display_name TEXT,"
                    + " data1 TEXT, data2 INTEGER, in_visible_group INTEGER DEFAULT 1)");
            // The view folds phone rows into one row per contact_id. It reuses display_name as
            // sort_key and fixes has_phone_number at 1, since every contact here comes from a
            // phone row.
            db.execSQL("CREATE VIEW contacts AS SELECT contact_id AS _id, display_name, display_name AS sort_key,"
                    + " CAST(1 AS INTEGER) AS has_phone_number, in_visible_group FROM phones GROUP BY contact_id");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Paths starting with /contacts read the view. Every other URI, the phone URI
            // included, reads the phones table.
            String table = uri.getPath().startsWith("/contacts") ? "contacts" : "phones";
            return db.query(table, projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Every insert goes into phones whatever the URI, and the returned URI carries the new
            // row id.
            return ContentUris.withAppendedId(uri, db.insert("phones", null, values));
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            // update and delete change nothing and return 0; getType returns null.
            return 0;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }
    }

    @BeforeClass
    public static void startServer() throws Exception {
        server = new BackendServer(0);
        // beforeStart gives the app the cookie Y=me and the name me. Tests that need the account
        // sign it up themselves.
        TestMainApplication.beforeStart = settings(server, "cookie", "Y=me", "username", "me");
    }

    @AfterClass
    public static void stopServer() throws Exception {
        TestMainApplication.beforeStart = null;
        server.stop();
    }

    /**
     * Inserts one mobile phone row. Rows sharing an id form one contact in the contacts view.
     */
    private static void addContact(Contacts contacts, long id, String name, String number) {
        ContentValues values = new ContentValues();
        values.put("contact_id", id);
        values.put("display_name", name);
        values.put("data1", number);
        values.put("data2", ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE);
        contacts.insert(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, values);
    }

    @Test
    public void matchesAUserByNumberAndInvitesAContactBySms() throws Exception {
        signUp(server, "Y=me", "me");
        // Only bob's account gets a number, +15550001, which is Bob Jones's "+1 555-0001" without
        // formatting. Carol's number matches no account.
        server.setPhone(signUp(server, "Y=bob", "bob"), "+15550001");
        // setupContentProvider registers the fake under the contacts authority, so the fragment's
        // loaders query it.
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        addContact(contacts, 1, "Bob Jones", "+1 555-0001");
        addContact(contacts, 2, "Carol King", "+1 555-0002");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressBookFragment fragment = AddressBookFragment.newInstance(false);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getListView();
        // The title, bob as a user, and Carol alone among the contacts that are no user.
        waitFor(() -> list.getAdapter().getCount() == 3);
        ListAdapter adapter = list.getAdapter();
        // Row 0 is the title. Row 1 is bob's user row, showing his username alongside the
        // contact's name.
        View bob = adapter.getView(1, null, list);
        assertEquals("bob", ((TextView) bob.findViewById(R.id.username)).getText().toString());
        assertEquals("Bob Jones", ((TextView) bob.findViewById(R.id.contact_name)).getText().toString());
        View carol = adapter.getView(2, null, list);
        assertEquals("Carol King", ((TextView) carol.findViewById(R.id.title)).getText().toString());

        // Tapping add on a contact who is no user starts an ACTION_SENDTO intent for result,
        // addressed to that contact's number.
        carol.findViewById(R.id.add_button).performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent sms = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // The number is passed as the contact stored it, formatting included.
        assertEquals("+1 555-0002", sms.getData().getSchemeSpecificPart());
        // The expected text formats the invite with me and an empty second argument, so only the
        // part before that argument is compared.
        assertTrue(sms.getStringExtra("sms_body").startsWith(activity.getString(R.string.add_me_on_livetext, "me", "")));
    }

    @Test
    public void aNumberMatchedOnTheNextReadLeavesTheContactsToInvite() throws Exception {
        signUp(server, "Y=me", "me");
        server.setPhone(signUp(server, "Y=erin", "erin"), "+15550005");
        // fay starts with no number, so on the first read Fay Wong appears only as a contact to
        // invite.
        String fay = signUp(server, "Y=fay", "fay");
        Contacts contacts = Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        addContact(contacts, 1, "Erin Lee", "+1 555-0005");
        addContact(contacts, 2, "Fay Wong", "+1 555-0006");

        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressBookFragment fragment = AddressBookFragment.newInstance(false);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        final ListView list = fragment.getListView();
        // The title, erin as a user, and Fay among the contacts.
        waitFor(() -> list.getAdapter().getCount() == 3);

        // Fay's number now belongs to her account, and loader 1 reads the contacts again.
        server.setPhone(fay, "+15550006");
        // dispatchLoadFinished hands loader 1 a fresh cursor from the fake provider, projecting
        // only display_name and data1, as if the contacts had just been read again. The wait then
        // needs three rows, with position 2 now of view type 1.
        fragment.dispatchLoadFinished(fragment.getLoaderManager().getLoader(1), contacts.query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, new String[] {"display_name", "data1"}, null, null, null));
        // The title, erin and fay as users, and no contact left to invite.
        waitFor(() -> list.getAdapter().getCount() == 3 && list.getAdapter().getItemViewType(2) == 1);
    }

    @Test
    public void aMatchRequestThatFailsLeavesTheBookOpen() throws Exception {
        // No contacts are inserted; the provider only needs to exist for the loaders to query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AddressBookFragment fragment = AddressBookFragment.newInstance(false);
        activity.getFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // The backend can't be reached.
        BackendServer down = new BackendServer(0);
        // Its port still reaches the client below, but once the server is stopped nothing answers
        // there.
        down.stop();
        // Swapping contactsService for a client of the stopped server makes the fragment's match
        // request fail.
        fragment.contactsService = () -> api(down, "Y=me");
        // What reaches the main thread's handler would end the app on a device.
        List<Throwable> uncaught = new ArrayList<>();
        // The previous handler is saved and put back in finally, so the swapped one never outlives
        // this test, even when the wait times out.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // The wait ends once the first pending subscription exists and has been unsubscribed,
            // that is, the failed request's subscription has ended.
            waitFor(() -> !fragment.pendingSubscriptions.isEmpty() && fragment.pendingSubscriptions.get(0).isUnsubscribed());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // Any error thrown onto the main thread instead of reaching the subscriber would be
        // counted here.
        assertEquals(0, uncaught.size());
    }
}

package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Pair;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.ContactsDatabase;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendStatus;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.JsonResponses;
import com.yahoo.arrow.network.api.RelationshipAction;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.SearchEventType;
import com.yahoo.arrow.search.SearchTextChangeEvent;
import com.yahoo.arrow.standin.BackendServer;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit.RestAdapter;

/** Adding a friend by username through ContactSearcher, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = new BackendServer(0);
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
    }

    private UserService api(final String cookie) {
        return new RestAdapter.Builder()
                .setEndpoint("http://127.0.0.1:" + server.getPort())
                .setRequestInterceptor(request -> request.addHeader("Cookie", cookie))
                .setExecutors(Executors.newSingleThreadExecutor(), null).build()
                .create(UserService.class);
    }

    private ContactSearcher searcher(String cookie, String username) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", username).commit();
        CrashReporter reporter = new CrashReporter(null);
        ContactSearcher searcher = new ContactSearcher();
        searcher.contactsRepository = new DbCache(
                new ContactsDatabase(context, Executors.newSingleThreadExecutor(), reporter), reporter, Runnable::run);
        searcher.analytics = new Clock();
        searcher.userValidator = new AppPreferences(context, searcher.analytics);
        searcher.searchApi = api(cookie);
        searcher.contactsProvider = new RxScheduler();
        searcher.context = context;
        return searcher;
    }

    /** Types text into a view the searcher watches and returns the last event once it is final. */
    private SearchTextChangeEvent type(ContactSearcher searcher, String text, SearchEventType... finals) throws Exception {
        TextView view = new TextView(context);
        List<SearchTextChangeEvent> events = new CopyOnWriteArrayList<>();
        searcher.searchOnTextChange(view, false).subscribe(events::add);
        view.setText(text);
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
            if (!events.isEmpty()) {
                SearchTextChangeEvent last = events.get(events.size() - 1);
                for (SearchEventType type : finals) {
                    if (last.getType() == type) return last;
                }
            }
        }
        throw new AssertionError("no final event in " + events);
    }

    private static JsonArray users(JsonObject reply) {
        return JsonResponses.getArray(reply, "users");
    }

    @Test
    public void requestReachesThePendingListAndAcceptingMakesFriends() throws Exception {
        api("Y=alice").signUp("alice").toBlocking().single();
        api("Y=bob").signUp("bob").toBlocking().single();
        ContactSearcher alice = searcher("Y=alice", "alice");

        SearchTextChangeEvent found = type(alice, "Bob", SearchEventType.MATCHES_UNADDED_USER, SearchEventType.NO_MATCH);
        assertEquals(SearchEventType.MATCHES_UNADDED_USER, found.getType());
        Friend bob = found.getUser();
        assertEquals("bob", bob.getUsername());

        BlockingQueue<Pair<Friend, FriendStatus>> results = new LinkedBlockingQueue<>();
        alice.getResults().subscribe(results::add);
        alice.searchUser(bob);
        Pair<Friend, FriendStatus> added = results.poll(10, TimeUnit.SECONDS);
        assertEquals(FriendStatus.INVITED, added.second);
        // The requested user is kept as a contact, so searching for bob again finds a friend.
        assertTrue(alice.contactsRepository.hasUsername("bob"));
        assertEquals(SearchEventType.MATCHES_FRIEND, type(alice, "bob", SearchEventType.MATCHES_FRIEND).getType());

        JsonArray pending = users(api("Y=bob").getInvites().toBlocking().single());
        assertEquals(1, pending.size());
        PendingRequest request = PendingRequest.fromJson(pending.get(0).getAsJsonObject());
        assertEquals("alice", request.getUsername());

        api("Y=bob").updateRelationship(request.getId(), RelationshipAction.ACCEPT, null).toBlocking().single();
        assertEquals(0, users(api("Y=bob").getInvites().toBlocking().single()).size());
        assertEquals(1, users(api("Y=bob").getContacts().toBlocking().single()).size());
        assertEquals(1, users(api("Y=alice").getContacts().toBlocking().single()).size());
    }

    @Test
    public void unknownInvalidAndOwnNamesAreNotOffered() throws Exception {
        api("Y=alice").signUp("alice").toBlocking().single();
        ContactSearcher alice = searcher("Y=alice", "alice");

        SearchTextChangeEvent unknown = type(alice, "nobody", SearchEventType.NO_MATCH, SearchEventType.MATCHES_UNADDED_USER);
        assertEquals(SearchEventType.NO_MATCH, unknown.getType());
        assertNull(unknown.getUser());
        assertEquals(SearchEventType.INVALID_USERNAME, type(alice, "no body!", SearchEventType.INVALID_USERNAME).getType());
        assertEquals(SearchEventType.MATCHES_SELF, type(alice, "alice", SearchEventType.MATCHES_SELF).getType());
    }
}

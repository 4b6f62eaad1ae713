/*
 * Checks that ContactSearcher answers three kinds of typed text itself: the signed-in user's own
 * name, a cached friend's name and a malformed name. None of them may produce a DISPATCHING_QUERY
 * event. The type helper drives a fresh TextView for each search and steps the Robolectric main
 * looper until the expected final event type arrives. The dispatched list is shared by every call
 * in the test, so the closing assertion covers all three searches.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.ContactsDatabase;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.search.SearchEventType;
import com.yahoo.arrow.search.SearchTextChangeEvent;

import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ContactSearcher's local answers: names that need no server search. */
@RunWith(RobolectricTestRunner.class)
public class ContactSearcherTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * Collects DISPATCHING_QUERY events from every subscription made in one test. It is a
     * concurrent list, so adds from the subscriber and reads from the test need no locking.
     */
    private final List<SearchTextChangeEvent> dispatched = new CopyOnWriteArrayList<>();

    /** Types text into a view the searcher watches and returns the last event once it is final. */
    private SearchTextChangeEvent type(ContactSearcher searcher, String text, SearchEventType last) throws Exception {
        TextView view = new TextView(context);
        List<SearchTextChangeEvent> events = new CopyOnWriteArrayList<>();
        // The subscription is made before setText so that the first text change is seen. Every
        // event goes into the local list, and query dispatches also go into the shared one.
        searcher.searchOnTextChange(view, false).subscribe(e -> {
            events.add(e);
            if (e.getType() == SearchEventType.DISPATCHING_QUERY) dispatched.add(e);
        });
        view.setText(text);
        // Allows up to 500 rounds. Each round advances the main looper by 100 ms of virtual time
        // and sleeps 20 ms of real time. That is 50 s of looper time and at least 10 s of wall
        // time before the AssertionError lists every event seen.
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // Only the newest event counts. If a matching event is followed by another type, the
            // loop keeps waiting.
            if (!events.isEmpty() && events.get(events.size() - 1).getType() == last) {
                return events.get(events.size() - 1);
            }
            Thread.sleep(20);
        }
        throw new AssertionError("no " + last + " in " + events);
    }

    @Test
    public void ownFriendsAndInvalidNamesAreAnsweredWithoutAServerSearch() throws Exception {
        // The stored username is "alice". Typing "Alice" must still give MATCHES_SELF with
        // corresponding text "alice", so the match must not depend on case.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("username", "alice").commit();
        CrashReporter reporter = new CrashReporter(null);
        ContactSearcher alice = new ContactSearcher();
        alice.contactsRepository = new DbCache(
                new ContactsDatabase(context, Executors.newSingleThreadExecutor(), reporter), reporter, Runnable::run);
        alice.clock = new Clock();
        alice.appPreferences = new AppPreferences(context, alice.clock);
        // Caches bob under id "2", so typing "bob" can be answered as MATCHES_FRIEND from the
        // cache.
        alice.contactsRepository.saveContact("2", "bob", null, null, null, 0, 0);

        assertEquals("alice", type(alice, "Alice", SearchEventType.MATCHES_SELF).getCorrespondingText());
        assertEquals("bob", type(alice, "bob", SearchEventType.MATCHES_FRIEND).getCorrespondingText());
        // Only the event type is checked here; the corresponding text of the INVALID_USERNAME
        // event is not.
        type(alice, "no body!", SearchEventType.INVALID_USERNAME);
        assertTrue(dispatched.isEmpty());
    }
}

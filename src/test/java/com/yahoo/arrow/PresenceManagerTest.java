/*
 * Drives PresenceManager with a settable clock and a DbCache subclass that returns one flagged
 * contact, bob with id b1, and records each setFlagged call. After a heartbeat from b1 at time 0,
 * a presence check at 9999 ms must leave the call state NONE. A check at 10000 ms must set
 * DISCONNECTED and unflag b1. A later heartbeat followed by onStoppedCalling must then give
 * LEFT_THE_ROOM.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendBuilder;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.EnvelopeRouter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class PresenceManagerTest {

    /**
     * Reports millis, which starts at 0, as the current time, so the test moves time by plain
     * assignment.
     */
    static class TestClock extends Clock {
        long millis;

        @Override
        public Date now() {
            return new Date(millis);
        }
    }

    @Test
    public void roomPeerSilentForTenSecondsIsDisconnectedAndLeavingShowsLeftTheRoom() {
        TestClock clock = new TestClock();
        List<Friend> contacts = List.of(new FriendBuilder("bob", "b1").setFlagged(true).build());
        List<String> unflagged = new ArrayList<>();
        // Only getContacts and setFlagged are replaced. The constructor gets nulls and an executor
        // that drops every task.
        DbCache cache = new DbCache(null, null, command -> { }) {
            @Override
            public synchronized List<Friend> getContacts() {
                return contacts;
            }

            @Override
            public synchronized void setFlagged(String contactId, boolean isFlagged, long lastCallTs) {
                // Records the contact id whatever the flag value, so the list shows every
                // setFlagged call.
                unflagged.add(contactId);
            }
        };
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), clock);
        prefs.setUserId("b1");
        CallStateMachine calls = new CallStateMachine();
        PresenceManager presence = new PresenceManager(clock, cache, new EnvelopeRouter(), calls,
                Executors.newSingleThreadScheduledExecutor(), prefs);
        presence.connectivityOverlay = new ConnectivityOverlay();

        // The heartbeat from b1 carries timestamp 0.
        presence.onCallingHeartbeat("b1", 0);
        // 9999 ms is one millisecond short of ten seconds, and the state must stay NONE.
        clock.millis = 9999;
        new PresenceCheckRunnable(presence).run();
        // Idling the main looper lets any posted state change apply before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.NONE, calls.getState());

        // At exactly 10000 ms the peer counts as silent: the state becomes DISCONNECTED and b1 is
        // unflagged once.
        clock.millis = 10000;
        new PresenceCheckRunnable(presence).run();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ConnectionState.DISCONNECTED, calls.getState());
        assertEquals(List.of("b1"), unflagged);

        presence.onCallingHeartbeat("b1", 10000);
        presence.onStoppedCalling("b1", true);
        assertEquals(ConnectionState.LEFT_THE_ROOM, calls.getState());
    }
}

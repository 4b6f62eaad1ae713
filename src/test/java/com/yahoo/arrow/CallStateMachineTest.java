/*
 * Checks under Robolectric how CallStateMachine combines call and connection states in what it
 * emits, and that ConnectionState status text comes from the app's resources.
 */
package com.yahoo.arrow;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CallStateMachineTest {

    @Test
    public void regainedConnectionOnlyClearsTheOfflineState() {
        CallStateMachine machine = new CallStateMachine();
        List<ConnectionState> seen = new ArrayList<>();
        // The expected list starts with NONE before any set call, so a new subscriber receives the
        // current state at once.
        machine.getStateObservable().subscribe(seen::add);

        machine.setState(ConnectionState.CONNECTED);
        // Setting CONNECTED a second time emits nothing, and connection NONE while not offline
        // leaves CONNECTED in place.
        machine.setState(ConnectionState.CONNECTED);
        machine.setConnectionState(ConnectionState.NONE);
        assertEquals(ConnectionState.CONNECTED, machine.getState());

        machine.setConnectionState(ConnectionState.NO_INTERNET_CONNECTION);
        // After NO_INTERNET_CONNECTION, connection NONE emits NONE instead of restoring CONNECTED.
        // LEFT_THE_ROOM is then emitted as set.
        machine.setConnectionState(ConnectionState.NONE);
        machine.setConnectionState(ConnectionState.LEFT_THE_ROOM);
        assertEquals(List.of(ConnectionState.NONE, ConnectionState.CONNECTED,
                ConnectionState.NO_INTERNET_CONNECTION, ConnectionState.NONE,
                ConnectionState.LEFT_THE_ROOM), seen);
    }

    @Test
    public void statusTextComesFromTheResources() {
        assertEquals("Left the chat",
                ConnectionState.LEFT_THE_ROOM.getStatusText(RuntimeEnvironment.getApplication()));
        // NONE has no status text, so an empty string is expected.
        assertEquals("", ConnectionState.NONE.getStatusText(RuntimeEnvironment.getApplication()));
    }
}

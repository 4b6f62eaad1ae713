package com.yahoo.arrow;

import rx.Observable;
import rx.subjects.BehaviorSubject;

/**
 * Holds the state of the current video call and publishes each change. The call's own steps use
 * setState; connectivity and presence use setConnectionState, where a regained connection (NONE)
 * only clears NO_INTERNET_CONNECTION and leaves a call in progress as it is.
 */
public class CallStateMachine {
    private ConnectionState state = ConnectionState.NONE;
    private final BehaviorSubject<ConnectionState> stateSubject = BehaviorSubject.create(state);

    /**
     * Puts the machine in NONE, the state each process starts its calls from.
     */
    public synchronized void initialize() {
        setState(ConnectionState.NONE);
    }

    public synchronized ConnectionState getState() {
        return state;
    }

    /**
     * A repeated state is not published again.
     */
    public synchronized void setState(ConnectionState newState) {
        if (newState != state) {
            state = newState;
            stateSubject.onNext(newState);
        }
    }

    public synchronized void setConnectionState(ConnectionState newState) {
        if (newState != ConnectionState.NONE || state == ConnectionState.NO_INTERNET_CONNECTION) {
            setState(newState);
        }
    }

    /**
     * Starts with the current state, then each change.
     */
    public Observable<ConnectionState> getStateObservable() {
        return stateSubject.asObservable();
    }
}

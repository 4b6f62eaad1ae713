/*
 * Fills the two field-injected members of an already constructed WebRtcChatManager, the call state
 * machine and the executor stored as webRtcFetcher, reading each from its Provider on every
 * injectMembers call.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.CallStateMachine;

import dagger.MembersInjector;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class WebRtcChatManagerMembersInjector implements MembersInjector<WebRtcChatManager> {
    private final Provider<CallStateMachine> sessionProvider;
    private final Provider<ScheduledExecutorService> executor;

    public WebRtcChatManagerMembersInjector(Provider<CallStateMachine> sessionProvider, Provider<ScheduledExecutorService> executor) {

        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert executor != null;
        this.executor = executor;
    }

    @Override
    public void injectMembers(WebRtcChatManager instance) {
        // A null target fails right away with a clear message, before any provider is read.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // CallVideoRenderers.updateLayout reads this field, so it must be set before layout
        // updates run.
        instance.callStateMachine = sessionProvider.get();
        instance.webRtcFetcher = executor.get();
    }

    public static MembersInjector<WebRtcChatManager> create(Provider<CallStateMachine> sessionProvider, Provider<ScheduledExecutorService> executor) {
        return new WebRtcChatManagerMembersInjector(sessionProvider, executor);
    }
}

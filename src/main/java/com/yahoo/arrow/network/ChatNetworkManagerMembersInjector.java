/*
 * Fills the ten injected fields of a ChatNetworkManager from providers held since construction.
 * create and the constructor take the providers in one fixed order. injectMembers calls get() on
 * each provider once per injection, in that same order, and assigns each result straight to a
 * package-visible field of the manager. Nothing is cached here, so whether managers share a
 * dependency depends only on what each Provider returns.
 */
package com.yahoo.arrow.network;

import android.content.Context;

import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.cache.MessageTable;
import com.yahoo.arrow.friendui.AppPreferences;

import javax.inject.Provider;

public final class ChatNetworkManagerMembersInjector implements dagger.MembersInjector<ChatNetworkManager> {
    private final Provider<EnvelopeRouter> envelopeRouterProvider;
    private final Provider<MessageTable> messageTableProvider;
    private final Provider<WebRtcChatManager> webRtcChatManagerProvider;
    private final Provider<Clock> clockProvider;
    private final Provider<PresenceSender> presenceSenderProvider;
    private final Provider<DbCache> dbCacheProvider;
    private final Provider<CallStateMachine> callStateMachineProvider;
    private final Provider<Context> contextProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<PresenceManager> presenceManagerProvider;

    /**
     * Each assert checks only when assertions are enabled. Without them a null provider is stored
     * and shows up as a NullPointerException the first time injectMembers reaches it.
     */
    public ChatNetworkManagerMembersInjector(Provider<EnvelopeRouter> envelopeRouterProvider, Provider<MessageTable> messageTableProvider, Provider<WebRtcChatManager> webRtcChatManagerProvider, Provider<Clock> clockProvider, Provider<PresenceSender> presenceSenderProvider, Provider<DbCache> dbCacheProvider, Provider<CallStateMachine> callStateMachineProvider, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider, Provider<PresenceManager> presenceManagerProvider) {
        assert envelopeRouterProvider != null;
        this.envelopeRouterProvider = envelopeRouterProvider;
        assert messageTableProvider != null;
        this.messageTableProvider = messageTableProvider;
        assert webRtcChatManagerProvider != null;
        this.webRtcChatManagerProvider = webRtcChatManagerProvider;
        assert clockProvider != null;
        this.clockProvider = clockProvider;
        assert presenceSenderProvider != null;
        this.presenceSenderProvider = presenceSenderProvider;
        assert dbCacheProvider != null;
        this.dbCacheProvider = dbCacheProvider;
        assert callStateMachineProvider != null;
        this.callStateMachineProvider = callStateMachineProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
        assert presenceManagerProvider != null;
        this.presenceManagerProvider = presenceManagerProvider;
    }

    public static dagger.MembersInjector<ChatNetworkManager> create(Provider<EnvelopeRouter> envelopeRouterProvider, Provider<MessageTable> messageTableProvider, Provider<WebRtcChatManager> webRtcChatManagerProvider, Provider<Clock> clockProvider, Provider<PresenceSender> presenceSenderProvider, Provider<DbCache> dbCacheProvider, Provider<CallStateMachine> callStateMachineProvider, Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider, Provider<PresenceManager> presenceManagerProvider) {
        return new ChatNetworkManagerMembersInjector(envelopeRouterProvider, messageTableProvider, webRtcChatManagerProvider, clockProvider, presenceSenderProvider, dbCacheProvider, callStateMachineProvider, contextProvider, appPreferencesProvider, presenceManagerProvider);
    }

    @Override
    public void injectMembers(ChatNetworkManager chatNetworkManager) {
        // A null target is rejected before any provider is asked, so no get() call runs for it.
        if (chatNetworkManager == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // If a provider throws, the fields assigned above it stay set and those below it are
        // untouched, which leaves the manager partly injected.
        chatNetworkManager.router = this.envelopeRouterProvider.get();
        chatNetworkManager.messageTable = this.messageTableProvider.get();
        // The WebRtcChatManager lands in the field chatState, not in a field named after its type.
        chatNetworkManager.chatState = this.webRtcChatManagerProvider.get();
        chatNetworkManager.clock = this.clockProvider.get();
        chatNetworkManager.presenceSender = this.presenceSenderProvider.get();
        // Likewise the DbCache is stored as conversationStore.
        chatNetworkManager.conversationStore = this.dbCacheProvider.get();
        chatNetworkManager.callStateMachine = this.callStateMachineProvider.get();
        chatNetworkManager.context = this.contextProvider.get();
        chatNetworkManager.appPreferences = this.appPreferencesProvider.get();
        chatNetworkManager.presenceManager = this.presenceManagerProvider.get();
    }
}

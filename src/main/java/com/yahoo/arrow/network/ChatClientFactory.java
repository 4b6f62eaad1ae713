/*
 * Supplies ChatNetworkManager instances: each get() or provideClient() call builds a fresh manager
 * and fills its fields through the MembersInjector given at construction.
 */
package com.yahoo.arrow.network;

public final class ChatClientFactory implements dagger.internal.Factory {
    private final dagger.MembersInjector<ChatNetworkManager> membersInjector;

    public ChatClientFactory(dagger.MembersInjector<ChatNetworkManager> membersInjector) {
        // The assert checks only when Java assertions are enabled; otherwise a null injector is
        // stored and fails at the first provideClient call.
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static dagger.internal.Factory<ChatNetworkManager> create(dagger.MembersInjector<ChatNetworkManager> membersInjector) {
        return new ChatClientFactory(membersInjector);
    }

    @Override
    public Object get() {
        return provideClient();
    }

    public ChatNetworkManager provideClient() {
        ChatNetworkManager chatNetworkManager = new ChatNetworkManager();
        this.membersInjector.injectMembers(chatNetworkManager);
        return chatNetworkManager;
    }
}

package com.yahoo.arrow.network;

public final class ChatClientFactory implements a.a.b_2 {
    private final a.b_2<ChatNetworkManager> membersInjector;

    public ChatClientFactory(a.b_2<ChatNetworkManager> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public static a.a.b_2<ChatNetworkManager> create(a.b_2<ChatNetworkManager> membersInjector) {
        return new ChatClientFactory(membersInjector);
    }

    @Override
    public Object get() {
        return provideClient();
    }

    /**
     * Every call builds a new ChatNetworkManager, and all its fields are set by the members
     * injector before it is returned.
     */
    public ChatNetworkManager provideClient() {
        ChatNetworkManager chatNetworkManager = new ChatNetworkManager();
        this.membersInjector.a(chatNetworkManager);
        return chatNetworkManager;
    }
}

package com.yahoo.arrow;

import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;

import javax.inject.Provider;

public final class PresenceManager2MembersInjector implements dagger.MembersInjector<PresenceManager2> {
  private final Provider<WebRtcChatManager> chatManagerProvider;
  private final Provider<EnvelopeRouter> envelopeRouterProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<CallStateMachine> callStateMachineProvider;

  public PresenceManager2MembersInjector(Provider<WebRtcChatManager> chatManagerProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<Clock> clockProvider,
      Provider<CallStateMachine> callStateMachineProvider) {
    this.chatManagerProvider = chatManagerProvider;
    this.envelopeRouterProvider = envelopeRouterProvider;
    this.clockProvider = clockProvider;
    this.callStateMachineProvider = callStateMachineProvider;
  }

  public static dagger.MembersInjector<PresenceManager2> create(Provider<WebRtcChatManager> chatManagerProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<Clock> clockProvider,
      Provider<CallStateMachine> callStateMachineProvider) {
    return new PresenceManager2MembersInjector(chatManagerProvider, envelopeRouterProvider, clockProvider,
        callStateMachineProvider);
  }

  @Override
  public void injectMembers(PresenceManager2 instance) {
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.chatManager = chatManagerProvider.get();
    instance.envelopeRouter = envelopeRouterProvider.get();
    instance.clock = clockProvider.get();
    instance.callStateMachine = callStateMachineProvider.get();
  }
}

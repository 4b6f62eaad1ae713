/*
 * Sets PresenceSender's four @Inject fields, each from its matching provider with one get per
 * injection. Nothing here opens a session or posts a heartbeat. The fields only have to be set
 * before start or any send is called.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;

import javax.inject.Provider;

public final class PresenceSenderMembersInjector implements dagger.MembersInjector<PresenceSender> {
  private final Provider<WebRtcChatManager> chatManagerProvider;
  private final Provider<EnvelopeRouter> envelopeRouterProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<CallStateMachine> callStateMachineProvider;

  public PresenceSenderMembersInjector(Provider<WebRtcChatManager> chatManagerProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<Clock> clockProvider,
      Provider<CallStateMachine> callStateMachineProvider) {
    this.chatManagerProvider = chatManagerProvider;
    this.envelopeRouterProvider = envelopeRouterProvider;
    this.clockProvider = clockProvider;
    this.callStateMachineProvider = callStateMachineProvider;
  }

  public static dagger.MembersInjector<PresenceSender> create(Provider<WebRtcChatManager> chatManagerProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<Clock> clockProvider,
      Provider<CallStateMachine> callStateMachineProvider) {
    return new PresenceSenderMembersInjector(chatManagerProvider, envelopeRouterProvider, clockProvider,
        callStateMachineProvider);
  }

  @Override
  public void injectMembers(PresenceSender instance) {
    // Fails before any provider is asked, so a null sender never triggers a provider's get.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.chatManager = chatManagerProvider.get();
    instance.envelopeRouter = envelopeRouterProvider.get();
    // start reads the clock for the session id, and every send goes through chatManager, so both
    // must be set before either call.
    instance.clock = clockProvider.get();
    instance.callStateMachine = callStateMachineProvider.get();
  }
}

/*
 * Fills a ChatFragment's dependency fields for Dagger. The constructor stores a Fragment members
 * injector and fourteen providers. injectMembers first runs the Fragment injector on the instance,
 * then assigns one value from each provider to the matching field. The static create method passes
 * its arguments to the constructor unchanged. Providers are kept rather than values, so each
 * injection asks every provider again at that moment instead of reusing values from an earlier
 * call.
 */
package com.yahoo.arrow.homegrid;

import android.app.Fragment;
import android.content.Context;

import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.cache.MessageTable;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class ChatFragmentMembersInjector implements MembersInjector<ChatFragment> {
  /**
   * Injects the members ChatFragment inherits from Fragment, before any ChatFragment-specific
   * field is set.
   */
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<WebRtcChatManager> chatRoomManagerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<EnvelopeRouter> envelopeRouterProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<CallStateMachine> callStateMachineProvider;
  /**
   * Provides a DbCache, which is stored in the fragment's chatRepository field.
   */
  private final Provider<DbCache> chatRepositoryProvider;
  private final Provider<ConnectivityOverlay> networkMonitorProvider;
  /**
   * Despite its name this is a Provider, not a Context; injectMembers calls get() on it to obtain
   * the Context stored in the fragment's context field.
   */
  private final Provider<Context> context;
  private final Provider<AppPreferences> userPreferencesProvider;
  private final Provider<PresenceManager> presenceManagerProvider;
  /**
   * Supplies the fragment's webRtcDebugExecutor field.
   */
  private final Provider<ScheduledExecutorService> executorService;
  private final Provider<UserService> userServiceProvider;
  private final Provider<MessageTable> messageTableProvider;
  private final Provider<PresenceSender> presenceSenderProvider;

  /**
   * Every argument is asserted non-null and kept in a final field, and injectMembers only reads
   * these fields, so one instance can serve repeated injections.
   */
  public ChatFragmentMembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<WebRtcChatManager> chatRoomManagerProvider,
      Provider<Clock> clockProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<CallStateMachine> callStateMachineProvider,
      Provider<DbCache> chatRepositoryProvider,
      Provider<ConnectivityOverlay> networkMonitorProvider,
      Provider<Context> context,
      Provider<AppPreferences> userPreferencesProvider,
      Provider<PresenceManager> presenceManagerProvider,
      Provider<ScheduledExecutorService> executorService,
      Provider<UserService> userServiceProvider,
      Provider<MessageTable> messageTableProvider,
      Provider<PresenceSender> presenceSenderProvider) {
    // These checks only run when Java assertions are enabled; otherwise a null argument is stored
    // as is and surfaces as a NullPointerException at the first injectMembers call that uses it.
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert chatRoomManagerProvider != null;
    this.chatRoomManagerProvider = chatRoomManagerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert envelopeRouterProvider != null;
    this.envelopeRouterProvider = envelopeRouterProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert callStateMachineProvider != null;
    this.callStateMachineProvider = callStateMachineProvider;
    assert chatRepositoryProvider != null;
    this.chatRepositoryProvider = chatRepositoryProvider;
    assert networkMonitorProvider != null;
    this.networkMonitorProvider = networkMonitorProvider;
    assert context != null;
    this.context = context;
    assert userPreferencesProvider != null;
    this.userPreferencesProvider = userPreferencesProvider;
    assert presenceManagerProvider != null;
    this.presenceManagerProvider = presenceManagerProvider;
    assert executorService != null;
    this.executorService = executorService;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert messageTableProvider != null;
    this.messageTableProvider = messageTableProvider;
    assert presenceSenderProvider != null;
    this.presenceSenderProvider = presenceSenderProvider;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null target fails here with an explicit message before any provider is queried.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Superclass members are injected first, then each ChatFragment field is assigned in
    // declaration order, with one get() per field per call.
    fragmentInjector.injectMembers(instance);
    // Each get() returns a new or shared instance depending on its binding.
    instance.chatRoomManager = chatRoomManagerProvider.get();
    instance.clock = clockProvider.get();
    instance.envelopeRouter = envelopeRouterProvider.get();
    instance.avatarLoader = avatarLoaderProvider.get();
    instance.callStateMachine = callStateMachineProvider.get();
    instance.chatRepository = chatRepositoryProvider.get();
    instance.networkMonitor = networkMonitorProvider.get();
    instance.context = context.get();
    instance.userPreferences = userPreferencesProvider.get();
    instance.presenceManager = presenceManagerProvider.get();
    instance.webRtcDebugExecutor = executorService.get();
    instance.userService = userServiceProvider.get();
    instance.messageTable = messageTableProvider.get();
    instance.presenceSender = presenceSenderProvider.get();
  }

  /**
   * Returns the interface type, so callers depend only on MembersInjector<ChatFragment>; the
   * arguments are forwarded in the same order the constructor takes them.
   */
  public static MembersInjector<ChatFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<WebRtcChatManager> chatRoomManagerProvider,
      Provider<Clock> clockProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<CallStateMachine> callStateMachineProvider,
      Provider<DbCache> chatRepositoryProvider,
      Provider<ConnectivityOverlay> networkMonitorProvider,
      Provider<Context> context,
      Provider<AppPreferences> userPreferencesProvider,
      Provider<PresenceManager> presenceManagerProvider,
      Provider<ScheduledExecutorService> executorService,
      Provider<UserService> userServiceProvider,
      Provider<MessageTable> messageTableProvider,
      Provider<PresenceSender> presenceSenderProvider) {
    return new ChatFragmentMembersInjector(
        fragmentInjector,
        chatRoomManagerProvider,
        clockProvider,
        envelopeRouterProvider,
        avatarLoaderProvider,
        callStateMachineProvider,
        chatRepositoryProvider,
        networkMonitorProvider,
        context,
        userPreferencesProvider,
        presenceManagerProvider,
        executorService,
        userServiceProvider,
        messageTableProvider,
        presenceSenderProvider);
  }
}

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

/**
 * Dagger members injector for ChatFragment. It holds one Provider per injected field and reads
 * every provider on each injectMembers call.
 */
public final class ChatFragmentMembersInjector implements MembersInjector<ChatFragment> {
  private final MembersInjector<Fragment> fragmentInjector;
  private final Provider<WebRtcChatManager> networkService;
  private final Provider<Clock> accountProvider;
  private final Provider<EnvelopeRouter> networkManager;
  private final Provider<AvatarLoader> dataStore;
  private final Provider<CallStateMachine> settings;
  private final Provider<DbCache> friendRepository;
  private final Provider<ConnectivityOverlay> eventBus;
  private final Provider<Context> context;
  private final Provider<AppPreferences> resourceProvider;
  private final Provider<PresenceManager> scheduler;
  private final Provider<ScheduledExecutorService> executorService;
  private final Provider<UserService> requestFactory;
  private final Provider<MessageTable> repository;
  private final Provider<PresenceSender> analyticsTracker;

  public ChatFragmentMembersInjector(
      MembersInjector<Fragment> fragmentInjector,
      Provider<WebRtcChatManager> networkService,
      Provider<Clock> accountProvider,
      Provider<EnvelopeRouter> networkManager,
      Provider<AvatarLoader> dataStore,
      Provider<CallStateMachine> settings,
      Provider<DbCache> friendRepository,
      Provider<ConnectivityOverlay> eventBus,
      Provider<Context> context,
      Provider<AppPreferences> resourceProvider,
      Provider<PresenceManager> scheduler,
      Provider<ScheduledExecutorService> executorService,
      Provider<UserService> requestFactory,
      Provider<MessageTable> repository,
      Provider<PresenceSender> analyticsTracker) {
    // Java assert runs only when assertions are enabled. With them off, a null provider is
    // accepted here and throws NullPointerException later at get().
    assert fragmentInjector != null;
    this.fragmentInjector = fragmentInjector;
    assert networkService != null;
    this.networkService = networkService;
    assert accountProvider != null;
    this.accountProvider = accountProvider;
    assert networkManager != null;
    this.networkManager = networkManager;
    assert dataStore != null;
    this.dataStore = dataStore;
    assert settings != null;
    this.settings = settings;
    assert friendRepository != null;
    this.friendRepository = friendRepository;
    assert eventBus != null;
    this.eventBus = eventBus;
    assert context != null;
    this.context = context;
    assert resourceProvider != null;
    this.resourceProvider = resourceProvider;
    assert scheduler != null;
    this.scheduler = scheduler;
    assert executorService != null;
    this.executorService = executorService;
    assert requestFactory != null;
    this.requestFactory = requestFactory;
    assert repository != null;
    this.repository = repository;
    assert analyticsTracker != null;
    this.analyticsTracker = analyticsTracker;
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // A null instance throws before any provider is touched.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Fragment-level members are injected first, then ChatFragment's own fields.
    fragmentInjector.injectMembers(instance);
    // Providers map to fields by type, not by name: the WebRtcChatManager provider fills
    // chatRoomManager, and the MessageTable provider fills appPreferences. Each get() returns a
    // new or shared instance depending on its binding.
    instance.chatRoomManager = networkService.get();
    instance.clock = accountProvider.get();
    instance.messageBus = networkManager.get();
    instance.mediaSessionManager = dataStore.get();
    instance.callStateMachine = settings.get();
    instance.chatRepository = friendRepository.get();
    instance.networkMonitor = eventBus.get();
    instance.context = context.get();
    instance.userPreferences = resourceProvider.get();
    instance.cameraStateTracker = scheduler.get();
    instance.webRtcDebugExecutor = executorService.get();
    instance.peerInfoProvider = requestFactory.get();
    instance.appPreferences = repository.get();
    instance.eventLogger = analyticsTracker.get();
  }

  public static MembersInjector<ChatFragment> create(
      MembersInjector<Fragment> fragmentInjector,
      Provider<WebRtcChatManager> networkService,
      Provider<Clock> accountProvider,
      Provider<EnvelopeRouter> networkManager,
      Provider<AvatarLoader> dataStore,
      Provider<CallStateMachine> settings,
      Provider<DbCache> friendRepository,
      Provider<ConnectivityOverlay> eventBus,
      Provider<Context> context,
      Provider<AppPreferences> resourceProvider,
      Provider<PresenceManager> scheduler,
      Provider<ScheduledExecutorService> executorService,
      Provider<UserService> requestFactory,
      Provider<MessageTable> repository,
      Provider<PresenceSender> analyticsTracker) {
    // Arguments pass straight to the constructor in the same order. Because every Provider type
    // differs, swapping two of them is a compile error.
    return new ChatFragmentMembersInjector(
        fragmentInjector,
        networkService,
        accountProvider,
        networkManager,
        dataStore,
        settings,
        friendRepository,
        eventBus,
        context,
        resourceProvider,
        scheduler,
        executorService,
        requestFactory,
        repository,
        analyticsTracker);
  }
}

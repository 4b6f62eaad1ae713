/*
 * Builds a PresenceManager. get asks each of the six providers for a constructor argument,
 * constructs the manager, and then runs the members injector so field-injected members are set
 * before the instance is returned. Each get call constructs a new manager. create is a static
 * shortcut for the constructor, with the same argument order.
 */
package com.yahoo.arrow;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.EnvelopeRouter;

import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

public final class PresenceManagerFactory implements dagger.internal.Factory<PresenceManager> {
  /**
   * Sets the fields the constructor doesn't take. It runs only after construction.
   */
  private final dagger.MembersInjector<PresenceManager> membersInjector;
  private final Provider<Clock> clockProvider;
  private final Provider<DbCache> dbCacheProvider;
  private final Provider<EnvelopeRouter> envelopeRouterProvider;
  private final Provider<CallStateMachine> callStateMachineProvider;
  private final Provider<ScheduledExecutorService> schedulerProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  public PresenceManagerFactory(dagger.MembersInjector<PresenceManager> membersInjector,
      Provider<Clock> clockProvider, Provider<DbCache> dbCacheProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<CallStateMachine> callStateMachineProvider,
      Provider<ScheduledExecutorService> schedulerProvider, Provider<AppPreferences> appPreferencesProvider) {
    this.membersInjector = membersInjector;
    this.clockProvider = clockProvider;
    this.dbCacheProvider = dbCacheProvider;
    this.envelopeRouterProvider = envelopeRouterProvider;
    this.callStateMachineProvider = callStateMachineProvider;
    this.schedulerProvider = schedulerProvider;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static dagger.internal.Factory<PresenceManager> create(dagger.MembersInjector<PresenceManager> membersInjector,
      Provider<Clock> clockProvider, Provider<DbCache> dbCacheProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider, Provider<CallStateMachine> callStateMachineProvider,
      Provider<ScheduledExecutorService> schedulerProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new PresenceManagerFactory(membersInjector, clockProvider, dbCacheProvider, envelopeRouterProvider,
        callStateMachineProvider, schedulerProvider, appPreferencesProvider);
  }

  @Override
  public PresenceManager get() {
    // Providers are asked in argument order, and all of them before the constructor runs.
    PresenceManager instance = new PresenceManager(clockProvider.get(), dbCacheProvider.get(),
        envelopeRouterProvider.get(), callStateMachineProvider.get(), schedulerProvider.get(),
        appPreferencesProvider.get());
    // Field injection comes after construction, so any injected field is still unset while
    // PresenceManager's constructor runs.
    membersInjector.injectMembers(instance);
    return instance;
  }
}

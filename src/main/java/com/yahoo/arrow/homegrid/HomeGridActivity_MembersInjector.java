package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.NfcHelper;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;

import javax.inject.Provider;

/**
 * Injects the members of HomeGridActivity.
 */
public final class HomeGridActivity_MembersInjector implements dagger.MembersInjector<HomeGridActivity> {
    private final dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector;
    private final Provider<UserService> networkManagerProvider;
    private final Provider<NfcHelper> settingsProvider;
    private final Provider<ConnectivityOverlay> preferencesProvider;
    private final Provider<AvatarLoader> analyticsProvider;
    private final Provider<AppPreferences> userProvider;
    private final Provider<FriendDialogs> friendsProvider;
    private final Provider<Clock> sessionProvider;
    private final Provider<DbCache> userStoreProvider;
    private final Provider<StartupTimer> eventBusProvider;
    private final Provider<CallStateMachine> badgeProvider;

    /**
     * Provider names don't follow the types they supply, and a(...) pairs them by position. For
     * example, networkManagerProvider fills friendService and settingsProvider fills
     * sessionManager. Keep the argument order in step with create and a(...).
     */
    public HomeGridActivity_MembersInjector(dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector, Provider<UserService> networkManagerProvider, Provider<NfcHelper> settingsProvider, Provider<ConnectivityOverlay> preferencesProvider, Provider<AvatarLoader> analyticsProvider, Provider<AppPreferences> userProvider, Provider<FriendDialogs> friendsProvider, Provider<Clock> sessionProvider, Provider<DbCache> userStoreProvider, Provider<StartupTimer> eventBusProvider, Provider<CallStateMachine> badgeProvider) {
        // These asserts only run with assertions enabled. Without them a null provider surfaces as
        // a NullPointerException when a(...) calls get().
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert networkManagerProvider != null;
        this.networkManagerProvider = networkManagerProvider;
        assert settingsProvider != null;
        this.settingsProvider = settingsProvider;
        assert preferencesProvider != null;
        this.preferencesProvider = preferencesProvider;
        assert analyticsProvider != null;
        this.analyticsProvider = analyticsProvider;
        assert userProvider != null;
        this.userProvider = userProvider;
        assert friendsProvider != null;
        this.friendsProvider = friendsProvider;
        assert sessionProvider != null;
        this.sessionProvider = sessionProvider;
        assert userStoreProvider != null;
        this.userStoreProvider = userStoreProvider;
        assert eventBusProvider != null;
        this.eventBusProvider = eventBusProvider;
        assert badgeProvider != null;
        this.badgeProvider = badgeProvider;
    }

    /**
     * Forwards its arguments unchanged and in the same order to the constructor.
     */
    public static dagger.MembersInjector<HomeGridActivity> create(dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector, Provider<UserService> networkManagerProvider, Provider<NfcHelper> settingsProvider, Provider<ConnectivityOverlay> preferencesProvider, Provider<AvatarLoader> analyticsProvider, Provider<AppPreferences> userProvider, Provider<FriendDialogs> friendsProvider, Provider<Clock> sessionProvider, Provider<DbCache> userStoreProvider, Provider<StartupTimer> eventBusProvider, Provider<CallStateMachine> badgeProvider) {
        return new HomeGridActivity_MembersInjector(superMembersInjector, networkManagerProvider, settingsProvider, preferencesProvider, analyticsProvider, userProvider, friendsProvider, sessionProvider, userStoreProvider, eventBusProvider, badgeProvider);
    }

    @Override
    public void injectMembers(HomeGridActivity instance) {
        // A null target is rejected before any provider is consulted.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so BaseHomeGridFragment fields are set before this
        // class's own.
        superMembersInjector.injectMembers(instance);
        // Each field takes a fresh get() on every injection; whether instances are shared depends
        // on the provider's scope.
        instance.friendService = networkManagerProvider.get();
        instance.sessionManager = settingsProvider.get();
        instance.pushManager = preferencesProvider.get();
        instance.notificationManager = analyticsProvider.get();
        instance.chatManager = userProvider.get();
        instance.userRepository = friendsProvider.get();
        instance.preferences = sessionProvider.get();
        instance.friendshipChecker = userStoreProvider.get();
        instance.analyticsTracker = eventBusProvider.get();
        instance.featureFlags = badgeProvider.get();
    }
}

/*
 * Fills the dependency fields of a HomeGridActivity from javax.inject providers, acting as a
 * Dagger members injector. The constructor, or create, stores one supertype injector and ten
 * providers. injectMembers then runs the supertype injector and writes one provider result into
 * each of ten activity fields. Each field gets whatever its provider's get() returns at that
 * moment, so a provider that builds a new object per call gives each injected activity its own
 * instance. The injector keeps only final references and no per-activity state, so one injector
 * can serve many activities.
 */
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
    /**
     * Handles the fields declared on the supertype; injectMembers runs it before any of the
     * provider fields below are read.
     */
    private final dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector;
    private final Provider<UserService> friendServiceProvider;
    private final Provider<NfcHelper> nfcHelperProvider;
    private final Provider<ConnectivityOverlay> connectivityOverlayProvider;
    private final Provider<AvatarLoader> avatarLoaderProvider;
    private final Provider<AppPreferences> appPreferencesProvider;
    private final Provider<FriendDialogs> friendDialogsProvider;
    private final Provider<Clock> clockProvider;
    /**
     * Supplies the DbCache that ends up in the activity's friendshipChecker field, not a field
     * named after DbCache.
     */
    private final Provider<DbCache> friendshipCheckerProvider;
    private final Provider<StartupTimer> startupTimerProvider;
    private final Provider<CallStateMachine> callStateMachineProvider;

    public HomeGridActivity_MembersInjector(dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector, Provider<UserService> friendServiceProvider, Provider<NfcHelper> nfcHelperProvider, Provider<ConnectivityOverlay> connectivityOverlayProvider, Provider<AvatarLoader> avatarLoaderProvider, Provider<AppPreferences> appPreferencesProvider, Provider<FriendDialogs> friendDialogsProvider, Provider<Clock> clockProvider, Provider<DbCache> friendshipCheckerProvider, Provider<StartupTimer> startupTimerProvider, Provider<CallStateMachine> callStateMachineProvider) {
        // These asserts only run with assertions enabled. Without them a null provider surfaces as
        // a NullPointerException when injectMembers calls get().
        assert superMembersInjector != null;
        this.superMembersInjector = superMembersInjector;
        assert friendServiceProvider != null;
        this.friendServiceProvider = friendServiceProvider;
        assert nfcHelperProvider != null;
        this.nfcHelperProvider = nfcHelperProvider;
        assert connectivityOverlayProvider != null;
        this.connectivityOverlayProvider = connectivityOverlayProvider;
        assert avatarLoaderProvider != null;
        this.avatarLoaderProvider = avatarLoaderProvider;
        assert appPreferencesProvider != null;
        this.appPreferencesProvider = appPreferencesProvider;
        assert friendDialogsProvider != null;
        this.friendDialogsProvider = friendDialogsProvider;
        assert clockProvider != null;
        this.clockProvider = clockProvider;
        assert friendshipCheckerProvider != null;
        this.friendshipCheckerProvider = friendshipCheckerProvider;
        assert startupTimerProvider != null;
        this.startupTimerProvider = startupTimerProvider;
        assert callStateMachineProvider != null;
        this.callStateMachineProvider = callStateMachineProvider;
    }

    /**
     * Static factory with the same parameter order as the constructor; it only forwards and adds
     * no checks of its own.
     */
    public static dagger.MembersInjector<HomeGridActivity> create(dagger.MembersInjector<BaseHomeGridFragment> superMembersInjector, Provider<UserService> friendServiceProvider, Provider<NfcHelper> nfcHelperProvider, Provider<ConnectivityOverlay> connectivityOverlayProvider, Provider<AvatarLoader> avatarLoaderProvider, Provider<AppPreferences> appPreferencesProvider, Provider<FriendDialogs> friendDialogsProvider, Provider<Clock> clockProvider, Provider<DbCache> friendshipCheckerProvider, Provider<StartupTimer> startupTimerProvider, Provider<CallStateMachine> callStateMachineProvider) {
        return new HomeGridActivity_MembersInjector(superMembersInjector, friendServiceProvider, nfcHelperProvider, connectivityOverlayProvider, avatarLoaderProvider, appPreferencesProvider, friendDialogsProvider, clockProvider, friendshipCheckerProvider, startupTimerProvider, callStateMachineProvider);
    }

    @Override
    public void injectMembers(HomeGridActivity instance) {
        // A null target is rejected here, before the supertype injector or any provider is called.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Superclass members are injected first, so BaseHomeGridFragment fields are set before this
        // class's own.
        superMembersInjector.injectMembers(instance);
        // Each get() runs once per injection, in this order; if a provider throws, the fields
        // already written keep their new values and the later ones keep their old ones.
        instance.friendService = friendServiceProvider.get();
        instance.nfcHelper = nfcHelperProvider.get();
        instance.connectivityOverlay = connectivityOverlayProvider.get();
        instance.avatarLoader = avatarLoaderProvider.get();
        instance.appPreferences = appPreferencesProvider.get();
        instance.friendDialogs = friendDialogsProvider.get();
        instance.clock = clockProvider.get();
        instance.friendshipChecker = friendshipCheckerProvider.get();
        instance.startupTimer = startupTimerProvider.get();
        // Injecting the same activity twice calls every provider again and replaces all ten
        // fields.
        instance.callStateMachine = callStateMachineProvider.get();
    }
}

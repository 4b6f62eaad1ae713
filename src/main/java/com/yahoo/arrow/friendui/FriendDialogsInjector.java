/*
 * Fills the six injected fields of FriendDialogs, one Provider each, so Dagger can finish an
 * instance made by the no-argument constructor. Each injection calls get on every provider; the
 * providers decide whether that returns a shared object or a new one.
 */
package com.yahoo.arrow.friendui;

import android.content.Context;

import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FriendDialogsInjector implements MembersInjector<FriendDialogs> {
    /**
     * Source for networkClient, which RemoveFriendListener and EditNicknameListener use for their
     * requests.
     */
    private final Provider<UserService> networkClientProvider;
    /**
     * Source for friendsManager, the cache used by UserRequest, deleteContact and clear2 calls.
     */
    private final Provider<DbCache> friendsManagerProvider;
    /**
     * Source for context, used by showErrorDialog and ErrorToastRunnable.
     */
    private final Provider<Context> contextProvider;
    /**
     * Source for appRatingManager, which gates and records the rate-app dialog.
     */
    private final Provider<AppPreferences> appRatingManagerProvider;
    /**
     * Source for externalLinkOpener, used by RateAppListener.
     */
    private final Provider<ExternalLinkOpener> linkOpenerProvider;
    /**
     * Source for logoutManager, used by LogoutListener.
     */
    private final Provider<AuthManager> logoutManagerProvider;

    public FriendDialogsInjector(Provider<UserService> networkClientProvider, Provider<DbCache> friendsManagerProvider, Provider<Context> contextProvider, Provider<AppPreferences> appRatingManagerProvider, Provider<ExternalLinkOpener> linkOpenerProvider, Provider<AuthManager> logoutManagerProvider) {
        // Null checks run only with assertions enabled; otherwise a null provider fails later,
        // inside injectMembers.
        assert networkClientProvider != null;
        this.networkClientProvider = networkClientProvider;
        assert friendsManagerProvider != null;
        this.friendsManagerProvider = friendsManagerProvider;
        assert contextProvider != null;
        this.contextProvider = contextProvider;
        assert appRatingManagerProvider != null;
        this.appRatingManagerProvider = appRatingManagerProvider;
        assert linkOpenerProvider != null;
        this.linkOpenerProvider = linkOpenerProvider;
        assert logoutManagerProvider != null;
        this.logoutManagerProvider = logoutManagerProvider;
    }

    @Override public void injectMembers(FriendDialogs instance) {
        // A null instance throws before any field is assigned, so no partial injection happens.
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        instance.networkClient = networkClientProvider.get();
        instance.friendsManager = friendsManagerProvider.get();
        instance.context = contextProvider.get();
        instance.appRatingManager = appRatingManagerProvider.get();
        instance.externalLinkOpener = linkOpenerProvider.get();
        instance.logoutManager = logoutManagerProvider.get();
    }

    /**
     * Static helper that returns the same injector the constructor builds.
     */
    public static MembersInjector<FriendDialogs> create(Provider<UserService> networkClientProvider, Provider<DbCache> friendsManagerProvider, Provider<Context> contextProvider, Provider<AppPreferences> appRatingManagerProvider, Provider<ExternalLinkOpener> linkOpenerProvider, Provider<AuthManager> logoutManagerProvider) {
        return new FriendDialogsInjector(networkClientProvider, friendsManagerProvider, contextProvider, appRatingManagerProvider, linkOpenerProvider, logoutManagerProvider);
    }
}

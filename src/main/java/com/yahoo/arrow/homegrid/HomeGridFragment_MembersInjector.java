package com.yahoo.arrow.homegrid;

import android.app.Fragment;

import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ContactSearcher;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.network.ChatNetworkManager;
import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.VibrationHelper;

import javax.inject.Provider;

/**
 * Fills the fragment's fields from providers. The supertype injector runs first, so inherited
 * members are set before these fields.
 */
public final class HomeGridFragment_MembersInjector implements dagger.MembersInjector<HomeGridFragment> {
  private final dagger.MembersInjector<Fragment> supertypeInjector;
  /**
   * Which provider fills which fragment field is fixed in a(). Go by the assignments there rather
   * than the provider names.
   */
  private final Provider<WebRtcChatManager> networkSessionProvider;
  private final Provider<ChatNetworkManager> networkInfoProvider;
  private final Provider<Clock> appConfigProvider;
  private final Provider<UserService> requestFactoryProvider;
  private final Provider<EnvelopeRouter> apiProvider;
  private final Provider<PresenceSender> friendsRepositoryProvider;
  private final Provider<CallStateMachine> pendingFriendsProvider;
  private final Provider<DbCache> friendsManagerProvider;
  private final Provider<ContactSearcher> sessionProvider;
  private final Provider<FriendDialogs> settingsProvider;
  private final Provider<AppPreferences> layoutProvider;
  private final Provider<CrashReporter> analyticsProvider;
  private final Provider<VibrationHelper> searchProvider;

  public HomeGridFragment_MembersInjector(
      dagger.MembersInjector<Fragment> supertypeInjector,
      Provider<WebRtcChatManager> networkSessionProvider,
      Provider<ChatNetworkManager> networkInfoProvider,
      Provider<Clock> appConfigProvider,
      Provider<UserService> requestFactoryProvider,
      Provider<EnvelopeRouter> apiProvider,
      Provider<PresenceSender> friendsRepositoryProvider,
      Provider<CallStateMachine> pendingFriendsProvider,
      Provider<DbCache> friendsManagerProvider,
      Provider<ContactSearcher> sessionProvider,
      Provider<FriendDialogs> settingsProvider,
      Provider<AppPreferences> layoutProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<VibrationHelper> searchProvider) {
    // These asserts run only with -ea. Without it, a null provider is stored and fails later when
    // get() is called.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert networkSessionProvider != null;
    this.networkSessionProvider = networkSessionProvider;
    assert networkInfoProvider != null;
    this.networkInfoProvider = networkInfoProvider;
    assert appConfigProvider != null;
    this.appConfigProvider = appConfigProvider;
    assert requestFactoryProvider != null;
    this.requestFactoryProvider = requestFactoryProvider;
    assert apiProvider != null;
    this.apiProvider = apiProvider;
    assert friendsRepositoryProvider != null;
    this.friendsRepositoryProvider = friendsRepositoryProvider;
    assert pendingFriendsProvider != null;
    this.pendingFriendsProvider = pendingFriendsProvider;
    assert friendsManagerProvider != null;
    this.friendsManagerProvider = friendsManagerProvider;
    assert sessionProvider != null;
    this.sessionProvider = sessionProvider;
    assert settingsProvider != null;
    this.settingsProvider = settingsProvider;
    assert layoutProvider != null;
    this.layoutProvider = layoutProvider;
    assert analyticsProvider != null;
    this.analyticsProvider = analyticsProvider;
    assert searchProvider != null;
    this.searchProvider = searchProvider;
  }

  /**
   * Same argument order as the constructor. Every provider type differs, so passing them out of
   * order fails to compile.
   */
  public static dagger.MembersInjector<HomeGridFragment> create(
      dagger.MembersInjector<Fragment> supertypeInjector,
      Provider<WebRtcChatManager> networkSessionProvider,
      Provider<ChatNetworkManager> networkInfoProvider,
      Provider<Clock> appConfigProvider,
      Provider<UserService> requestFactoryProvider,
      Provider<EnvelopeRouter> apiProvider,
      Provider<PresenceSender> friendsRepositoryProvider,
      Provider<CallStateMachine> pendingFriendsProvider,
      Provider<DbCache> friendsManagerProvider,
      Provider<ContactSearcher> sessionProvider,
      Provider<FriendDialogs> settingsProvider,
      Provider<AppPreferences> layoutProvider,
      Provider<CrashReporter> analyticsProvider,
      Provider<VibrationHelper> searchProvider) {
    return new HomeGridFragment_MembersInjector(supertypeInjector, networkSessionProvider, networkInfoProvider, appConfigProvider, requestFactoryProvider, apiProvider, friendsRepositoryProvider, pendingFriendsProvider, friendsManagerProvider, sessionProvider, settingsProvider, layoutProvider, analyticsProvider, searchProvider);
  }

  @Override
  public void injectMembers(HomeGridFragment instance) {
    // An explicit check rather than an assert, so a null instance is rejected even without -ea.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype runs first, then the fields below are assigned in order, one provider each.
    supertypeInjector.injectMembers(instance);
    // Each get() may return a fresh or a shared object depending on the provider's scope. This
    // injector keeps none of them.
    instance.networkService = networkSessionProvider.get();
    instance.inboxService = networkInfoProvider.get();
    instance.accountManager = appConfigProvider.get();
    instance.requestManager = requestFactoryProvider.get();
    instance.connectionManager = apiProvider.get();
    instance.settingsStore = friendsRepositoryProvider.get();
    instance.userStore = pendingFriendsProvider.get();
    instance.friendRepository = friendsManagerProvider.get();
    instance.searchHelper = sessionProvider.get();
    instance.dialogFactory = settingsProvider.get();
    instance.experiments = layoutProvider.get();
    instance.analyticsTracker = analyticsProvider.get();
    instance.transitionHelper = searchProvider.get();
  }
}

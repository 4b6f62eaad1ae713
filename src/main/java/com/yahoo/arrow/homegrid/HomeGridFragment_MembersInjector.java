/*
 * Dagger members injector for HomeGridFragment. It holds one provider per injected field and, on
 * injectMembers, first runs the injector for the Fragment supertype, then assigns each field from
 * its provider. Instances come from create or the constructor, which take the same fourteen
 * arguments in the same order. Nothing is resolved at construction time: providers are queried
 * only when a fragment is injected. A field added to HomeGridFragment needs a matching provider
 * field, constructor and create parameter, and assignment here.
 */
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

public final class HomeGridFragment_MembersInjector implements dagger.MembersInjector<HomeGridFragment> {
  /**
   * Injects the fields declared on the Fragment supertype. It runs before the fields below, so
   * inherited fields are set first.
   */
  private final dagger.MembersInjector<Fragment> supertypeInjector;
  /**
   * Each provider is called once per injectMembers call. Whether a get returns a fresh or a shared
   * object depends on that provider's binding.
   */
  private final Provider<WebRtcChatManager> webRtcChatManagerProvider;
  private final Provider<ChatNetworkManager> chatNetworkManagerProvider;
  private final Provider<Clock> clockProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<EnvelopeRouter> envelopeRouterProvider;
  private final Provider<PresenceSender> presenceSenderProvider;
  private final Provider<CallStateMachine> callStateMachineProvider;
  private final Provider<DbCache> friendRepositoryProvider;
  private final Provider<ContactSearcher> searchHelperProvider;
  private final Provider<FriendDialogs> dialogFactoryProvider;
  private final Provider<AppPreferences> appPreferencesProvider;
  private final Provider<CrashReporter> analyticsTrackerProvider;
  private final Provider<VibrationHelper> vibrationHelperProvider;

  /**
   * Only stores the providers. Argument order must match create and the field list, because each
   * provider is typed to the field it fills.
   */
  public HomeGridFragment_MembersInjector(
      dagger.MembersInjector<Fragment> supertypeInjector,
      Provider<WebRtcChatManager> webRtcChatManagerProvider,
      Provider<ChatNetworkManager> chatNetworkManagerProvider,
      Provider<Clock> clockProvider,
      Provider<UserService> userServiceProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider,
      Provider<PresenceSender> presenceSenderProvider,
      Provider<CallStateMachine> callStateMachineProvider,
      Provider<DbCache> friendRepositoryProvider,
      Provider<ContactSearcher> searchHelperProvider,
      Provider<FriendDialogs> dialogFactoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CrashReporter> analyticsTrackerProvider,
      Provider<VibrationHelper> vibrationHelperProvider) {
    // These null checks run only when Java assertions are enabled. Otherwise a null provider is
    // stored and fails with a NullPointerException at its get call in injectMembers.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert webRtcChatManagerProvider != null;
    this.webRtcChatManagerProvider = webRtcChatManagerProvider;
    assert chatNetworkManagerProvider != null;
    this.chatNetworkManagerProvider = chatNetworkManagerProvider;
    assert clockProvider != null;
    this.clockProvider = clockProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert envelopeRouterProvider != null;
    this.envelopeRouterProvider = envelopeRouterProvider;
    assert presenceSenderProvider != null;
    this.presenceSenderProvider = presenceSenderProvider;
    assert callStateMachineProvider != null;
    this.callStateMachineProvider = callStateMachineProvider;
    assert friendRepositoryProvider != null;
    this.friendRepositoryProvider = friendRepositoryProvider;
    assert searchHelperProvider != null;
    this.searchHelperProvider = searchHelperProvider;
    assert dialogFactoryProvider != null;
    this.dialogFactoryProvider = dialogFactoryProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
    assert analyticsTrackerProvider != null;
    this.analyticsTrackerProvider = analyticsTrackerProvider;
    assert vibrationHelperProvider != null;
    this.vibrationHelperProvider = vibrationHelperProvider;
  }

  /**
   * Static factory that passes every argument unchanged to the constructor.
   */
  public static dagger.MembersInjector<HomeGridFragment> create(
      dagger.MembersInjector<Fragment> supertypeInjector,
      Provider<WebRtcChatManager> webRtcChatManagerProvider,
      Provider<ChatNetworkManager> chatNetworkManagerProvider,
      Provider<Clock> clockProvider,
      Provider<UserService> userServiceProvider,
      Provider<EnvelopeRouter> envelopeRouterProvider,
      Provider<PresenceSender> presenceSenderProvider,
      Provider<CallStateMachine> callStateMachineProvider,
      Provider<DbCache> friendRepositoryProvider,
      Provider<ContactSearcher> searchHelperProvider,
      Provider<FriendDialogs> dialogFactoryProvider,
      Provider<AppPreferences> appPreferencesProvider,
      Provider<CrashReporter> analyticsTrackerProvider,
      Provider<VibrationHelper> vibrationHelperProvider) {
    return new HomeGridFragment_MembersInjector(supertypeInjector, webRtcChatManagerProvider, chatNetworkManagerProvider, clockProvider, userServiceProvider, envelopeRouterProvider, presenceSenderProvider, callStateMachineProvider, friendRepositoryProvider, searchHelperProvider, dialogFactoryProvider, appPreferencesProvider, analyticsTrackerProvider, vibrationHelperProvider);
  }

  /**
   * Fills every injected field of one fragment instance. Calling it again replaces the fields with
   * fresh provider results.
   */
  @Override
  public void injectMembers(HomeGridFragment instance) {
    // A null instance is rejected before any provider is touched, so no provider side effects
    // happen for it.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // The supertype injection comes before the subclass fields, so the subclass fields are
    // assigned last.
    supertypeInjector.injectMembers(instance);
    // Each field is assigned directly, so these fields must be visible from this package.
    instance.webRtcChatManager = webRtcChatManagerProvider.get();
    instance.chatNetworkManager = chatNetworkManagerProvider.get();
    instance.clock = clockProvider.get();
    instance.userService = userServiceProvider.get();
    instance.envelopeRouter = envelopeRouterProvider.get();
    instance.presenceSender = presenceSenderProvider.get();
    instance.callStateMachine = callStateMachineProvider.get();
    instance.friendRepository = friendRepositoryProvider.get();
    instance.searchHelper = searchHelperProvider.get();
    instance.dialogFactory = dialogFactoryProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
    instance.analyticsTracker = analyticsTrackerProvider.get();
    instance.vibrationHelper = vibrationHelperProvider.get();
  }
}

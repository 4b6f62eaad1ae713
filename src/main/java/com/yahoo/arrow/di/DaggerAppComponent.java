/*
 * Wires the app's object graph by hand, in the style of Dagger's generated components. The
 * constructor fills the provider and members-injector fields in two passes, initializeCore then
 * initializeFeatures. Each create call captures the values of the fields it names at that moment.
 * Most providers are wrapped in ScopedProvider, so each such object is built on its first get()
 * and then shared by every injector and getter that holds that provider. The inject overloads pass
 * an existing object to the injector built for its type. The getters and setup methods call get()
 * to hand out shared objects or to force their creation.
 */
package com.yahoo.arrow.di;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import com.yahoo.arrow.AboutDialogFragment;
import com.yahoo.arrow.AboutDialogFragmentMembersInjector;
import com.yahoo.arrow.AddFriendsActivity;
import com.yahoo.arrow.AddFriendsActivityMembersInjector;
import com.yahoo.arrow.AddressBookFragment;
import com.yahoo.arrow.AddressBookFragment_MembersInjector;
import com.yahoo.arrow.Analytics;
import com.yahoo.arrow.AnalyticsMembersInjector;
import com.yahoo.arrow.AnalyticsProvider;
import com.yahoo.arrow.AnnouncementActivity;
import com.yahoo.arrow.AnnouncementActivity_MembersInjector;
import com.yahoo.arrow.ArrowActivityMembersInjector;
import com.yahoo.arrow.ContactSearcherMembersInjector;
import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.AuthorizedActivity;
import com.yahoo.arrow.AuthorizedActivityMembersInjector;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.CallStateMachineFactory;
import com.yahoo.arrow.ChatMessageAdapter;
import com.yahoo.arrow.ChatMessageAdapterMembersInjector;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.ClockFactory;
import com.yahoo.arrow.ContactSearcherFactory;
import com.yahoo.arrow.ConnectivityOverlay;
import com.yahoo.arrow.ContactSearcher;
import com.yahoo.arrow.ConnectivityOverlayFactory;
import com.yahoo.arrow.ConnectivityOverlayMembersInjector;
import com.yahoo.arrow.ConnectivityReceiver;
import com.yahoo.arrow.ContactsPermissionDialog;
import com.yahoo.arrow.ContactsPermissionDialog_MembersInjector;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.MainApplicationMembersInjector;
import com.yahoo.arrow.MessageDialogFragment;
import com.yahoo.arrow.LinkifiedMessageDialogFragment;
import com.yahoo.arrow.MessageDialogFragmentMembersInjector;
import com.yahoo.arrow.LinkifiedMessageDialogFragmentMembersInjector;
import com.yahoo.arrow.NfcActivity;
import com.yahoo.arrow.NfcHelper;
import com.yahoo.arrow.NfcHelperFactory;
import com.yahoo.arrow.NfcHelperMembersInjector;
import com.yahoo.arrow.PendingFriendsActivity;
import com.yahoo.arrow.PendingFriendsFragment;
import com.yahoo.arrow.PendingFriendsFragmentMembersInjector;
import com.yahoo.arrow.PhoneNumberPickerDialog;
import com.yahoo.arrow.PhoneNumberPickerDialog_MembersInjector;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.PresenceSenderFactory;
import com.yahoo.arrow.PresenceSenderMembersInjector;
import com.yahoo.arrow.PresenceManagerFactory;
import com.yahoo.arrow.PresenceManagerMembersInjector;
import com.yahoo.arrow.RxScheduler;
import com.yahoo.arrow.RxSchedulerFactory;
import com.yahoo.arrow.SearchFragment;
import com.yahoo.arrow.SearchFragment_MembersInjector;
import com.yahoo.arrow.SettingsFragment;
import com.yahoo.arrow.SettingsFragment_MembersInjector;
import com.yahoo.arrow.SupportDialogFragment;
import com.yahoo.arrow.SupportDialogFragmentMembersInjector;
import com.yahoo.arrow.UpgradeDialogFragment;
import com.yahoo.arrow.UpgradeDialogMembersInjector;
import com.yahoo.arrow.WebViewActivity;
import com.yahoo.arrow.analytics.ConfigLoader;
import com.yahoo.arrow.analytics.ConfigLoaderFactory;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.analytics.CrashReporterFactory;
import com.yahoo.arrow.analytics.InstallReferrerReceiver;
import com.yahoo.arrow.analytics.InstallReferrerReceiverMembersInjector;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.analytics.StartupTimerFactory;
import com.yahoo.arrow.analytics.StartupTimerMembersInjector;
import com.yahoo.arrow.authorization.AuthManagerFactory;
import com.yahoo.arrow.authorization.AuthManagerMembersInjector;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.authorization.AuthorizationFragmentMembersInjector;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.authorization.MainActivityMembersInjector;
import com.yahoo.arrow.authorization.OnboardingVideoFragment;
import com.yahoo.arrow.authorization.OnboardingVideoFragmentInjector;
import com.yahoo.arrow.authorization.PhoneNumberAddActivity;
import com.yahoo.arrow.authorization.PhoneNumberAddActivityInjector;
import com.yahoo.arrow.authorization.SecondOnboardingFragment;
import com.yahoo.arrow.authorization.SecondOnboardingFragmentInjector;
import com.yahoo.arrow.authorization.ThirdOnboardingFragment;
import com.yahoo.arrow.authorization.ThirdOnboardingFragmentMembersInjector;
import com.yahoo.arrow.authorization.VerifyNumberFragment;
import com.yahoo.arrow.authorization.VerifyNumberFragmentMembersInjector;
import com.yahoo.arrow.authorization.ZeroTapActivity;
import com.yahoo.arrow.authorization.ZeroTapActivityMembersInjector;
import com.yahoo.arrow.cache.ContactsDatabase;
import com.yahoo.arrow.cache.ContactsDatabaseFactory;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.cache.DbCacheFactory;
import com.yahoo.arrow.cache.MessageTable;
import com.yahoo.arrow.cache.MessageTableFactory;
import com.yahoo.arrow.developer.DeveloperSettingsActivity;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.AppPreferencesFactory;
import com.yahoo.arrow.friendui.ExternalLinkOpenerFactory;
import com.yahoo.arrow.friendui.ExternalLinkOpenerInjector;
import com.yahoo.arrow.friendui.FriendDialogs;
import com.yahoo.arrow.friendui.FriendDialogsFactory;
import com.yahoo.arrow.friendui.FriendDialogsInjector;
import com.yahoo.arrow.friendui.VibrationHelper;
import com.yahoo.arrow.friendui.VibrationHelperFactory;
import com.yahoo.arrow.gcm.GcmIntentService;
import com.yahoo.arrow.gcm.GcmIntentService_MembersInjector;
import com.yahoo.arrow.gcm.GcmRegistrar;
import com.yahoo.arrow.gcm.GcmRegistrar_Factory;
import com.yahoo.arrow.gcm.PushNotification;
import com.yahoo.arrow.gcm.PushNotification_MembersInjector;
import com.yahoo.arrow.homegrid.BaseHomeGridFragment;
import com.yahoo.arrow.homegrid.ChatFragment;
import com.yahoo.arrow.homegrid.ChatFragmentMembersInjector;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.homegrid.HomeGridActivity_MembersInjector;
import com.yahoo.arrow.homegrid.HomeGridAdapter;
import com.yahoo.arrow.homegrid.HomeGridAdapter_MembersInjector;
import com.yahoo.arrow.homegrid.HomeGridFragment;
import com.yahoo.arrow.homegrid.HomeGridFragment_MembersInjector;
import com.yahoo.arrow.homegrid.BaseHomeGridFragmentMembersInjector;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.image.AvatarLoaderFactory;
import com.yahoo.arrow.image.BitmapCache;
import com.yahoo.arrow.image.BitmapCacheFactory;
import com.yahoo.arrow.image.BitmapHelper;
import com.yahoo.arrow.image.BitmapHelperFactory;
import com.yahoo.arrow.image.BitmapHelperMembersInjector;
import com.yahoo.arrow.imageloader.ImageLoader;
import com.yahoo.arrow.myfriends.FriendsAdapter;
import com.yahoo.arrow.myfriends.FriendsAdapter_MembersInjector;
import com.yahoo.arrow.myfriends.FriendsFragment;
import com.yahoo.arrow.myfriends.FriendsFragment_MembersInjector;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.ChatNetworkManager;
import com.yahoo.arrow.network.ChatClientFactory;
import com.yahoo.arrow.network.ChatNetworkManagerMembersInjector;
import com.yahoo.arrow.network.EnvelopeRouter;
import com.yahoo.arrow.network.EnvelopeRouterFactory;
import com.yahoo.arrow.network.WebRtcChatManagerFactory;
import com.yahoo.arrow.network.WebRtcChatManagerMembersInjector;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.AuthorizationCallback;
import com.yahoo.arrow.network.api.AuthorizationCallbackInjector;
import com.yahoo.arrow.network.api.AvatarUploadCallback;
import com.yahoo.arrow.network.api.ContactsCallback;
import com.yahoo.arrow.network.api.ContactsCallbackInjector;
import com.yahoo.arrow.network.api.SignupCompleteCallback;
import com.yahoo.arrow.network.api.SignupCompleteCallbackInjector;
import com.yahoo.arrow.network.api.SignupErrorCallback;
import com.yahoo.arrow.network.api.SignupErrorCallbackInjector;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.InviteSmsSender;
import com.yahoo.arrow.search.InviteSmsSenderFactory;
import com.yahoo.mobile.client.share.stats.RequestStats;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;

import javax.inject.Provider;

/**
 * Instances come only through DaggerAppComponentBuilder.build. The constructor is package-private
 * and reads the builder's mainModule, which build checks is set.
 */
public final class DaggerAppComponent implements SingletonAppComponent {
  /**
   * Context supplied by the module. AppPreferences and the CrashReporter are created with it
   * straight after, so it has to be assigned first.
   */
  private Provider<Context> contextProvider;

  /**
   * One Clock shared through a scoped provider, so AppPreferences, Analytics, presence, chat and
   * the screens all read time from the same object.
   */
  private Provider<Clock> clockProvider;

  /**
   * Shared AppPreferences, built from the Context and Clock providers. getServerConfig and
   * clearTemporaryData both reach this one instance.
   */
  private Provider<AppPreferences> appPreferencesProvider;

  /**
   * Holds the CrashReporter provider. setupCrashHandler forces it to be built, and the
   * ThreadPoolFactory, ContactsDatabase, DbCache and ConfigLoader are created with it.
   */
  private Provider<CrashReporter> analyticsClientProvider;

  /**
   * Injector and provider for the ThreadPoolFactory. Every executor provider below is built from
   * this same threadPoolFactoryProvider together with the module.
   */
  private dagger.MembersInjector<ThreadPoolFactory> threadPoolFactoryInjector;

  private Provider<ThreadPoolFactory> threadPoolFactoryProvider;

  /**
   * ExecutorService from DatabaseExecutorServiceFactory; only the ContactsDatabase factory takes
   * it.
   */
  private Provider<ExecutorService> executorServiceProvider;

  /**
   * ContactsDatabase provider; in this class only DbCacheFactory reads it.
   */
  private Provider<ContactsDatabase> contactsDatabaseProvider;

  /**
   * Executor from DbCacheExecutorFactory; only DbCacheFactory takes it.
   */
  private Provider<Executor> executorProvider;

  /**
   * Shared DbCache. getTaskUtility returns it, and it is passed to the AuthManager, presence,
   * chat, friends and home grid injectors.
   */
  private Provider<DbCache> dbCacheProvider;

  /**
   * Injector for AuthManager's members, built from AppPreferences and DbCache. It is handed to
   * AuthManagerFactory rather than used by an inject overload.
   */
  private dagger.MembersInjector<AuthManager> authInjector;

  /**
   * Executor from RetrofitExecutorFactory; only the UserService provider takes it.
   */
  private Provider<Executor> executorProvider2;

  /**
   * Holds the UserService provider. getApiService returns it, and it reaches GcmRegistrar, the
   * chat manager and many screen injectors.
   */
  private Provider<UserService> networkClientProvider;

  /**
   * ScheduledExecutorService from YConfigWrapperExecutorFactory; only ConfigLoaderFactory takes
   * it.
   */
  private Provider<ScheduledExecutorService> scheduledExecutorProvider;

  /**
   * RequestStats from the module, read by ConfigLoaderFactory and the StartupTimer injector.
   */
  private Provider<RequestStats> requestStatsProvider;

  /**
   * Shared ConfigLoader, read by the link opener, Analytics, InviteSmsSender, MainApplication and
   * WebRtcChatManager.
   */
  private Provider<ConfigLoader> configLoaderProvider;

  private dagger.MembersInjector<com.yahoo.arrow.friendui.ExternalLinkOpener> externalLinkOpenerInjector;

  private Provider<com.yahoo.arrow.friendui.ExternalLinkOpener> externalLinkOpenerProvider;

  private dagger.MembersInjector<Analytics> analyticsInjector;

  /**
   * Executor from TrackingExecutorFactory; only AnalyticsProvider takes it.
   */
  private Provider<Executor> executorProvider3;

  private Provider<Analytics> analyticsProvider;

  /**
   * Shared AuthManager. getAuthorizationManager returns it, and FriendDialogs, the activities,
   * ApiCallback and WebRtcChatManager receive it.
   */
  private Provider<AuthManager> authProvider;

  private dagger.MembersInjector<FriendDialogs> friendDialogsInjector;

  /**
   * Shared FriendDialogs, passed to the base activity injector and to each dialog injector in
   * initializeFeatures.
   */
  private Provider<FriendDialogs> friendDialogsProvider;

  /**
   * ReplaySubject<Boolean> from ConnectivityObservableFactory. Scoping gives the base activity,
   * ConnectivityOverlay and ApiCallback injectors one subject, and as a ReplaySubject it replays
   * earlier values to late subscribers.
   */
  private Provider<rx.subjects.ReplaySubject<Boolean>> dispatcherProvider;

  /**
   * Injector for ArrowBaseActivity fields. Several activity injectors take it as their first
   * argument or delegate to it.
   */
  private dagger.MembersInjector<ArrowBaseActivity> arrowBaseActivityInjector;

  /**
   * Executor from DefaultBackgroundExecutorFactory. getDefaultBackgroundExecutor returns it, and
   * the AuthorizedActivity and AuthorizationFragment injectors receive it.
   */
  private Provider<Executor> ioExecutorProvider;

  private dagger.MembersInjector<AuthorizedActivity> authorizedActivityInjector;

  private dagger.MembersInjector<NfcHelper> nfcHelperInjector;

  /**
   * Shared NfcHelper, read by the add-friends, home grid and search injectors.
   */
  private Provider<NfcHelper> nfcHelperProvider;

  private dagger.MembersInjector<AddFriendsActivity> addFriendsActivityInjector;

  /**
   * Shared RxScheduler for the ContactSearcher and SearchFragment injectors.
   */
  private Provider<RxScheduler> rxSchedulerProvider;

  private dagger.MembersInjector<ContactSearcher> contactSearcherInjector;

  /**
   * BitmapCache provider read by ImageLoaderFactory and the AvatarLoader injector.
   */
  private Provider<BitmapCache> bitmapCacheProvider;

  private Provider<Executor> backgroundExecutorProvider;

  private dagger.MembersInjector<BitmapHelper> helperInjector;

  /**
   * Holds the shared BitmapHelper, read by the AvatarLoader, settings and authorization injectors.
   */
  private Provider<BitmapHelper> helperProvider;

  /**
   * Holds the Volley RequestQueue provider; only ImageLoaderFactory reads it here.
   */
  private Provider<com.android.volley.RequestQueue> jsonProvider;

  private Provider<ImageLoader> imageLoaderProvider;

  private dagger.MembersInjector<AvatarLoader> avatarLoaderInjector;

  /**
   * Shared AvatarLoader. getDataManager returns it, and the address book, chat, friends, home
   * grid, search and settings injectors receive it.
   */
  private Provider<AvatarLoader> avatarLoaderProvider;

  private dagger.MembersInjector<InviteSmsSender> inviteSmsSenderInjector;

  private Provider<InviteSmsSender> inviteSmsSenderProvider;

  private dagger.MembersInjector<AddressBookFragment> addressBookInjector;

  /**
   * One CallStateMachine for the overlay, chat, presence and home grid graphs.
   * callStateMachineInitializer returns this same instance.
   */
  private Provider<CallStateMachine> callStateMachineProvider;

  private dagger.MembersInjector<ConnectivityOverlay> connectivityOverlayInjector;

  /**
   * Shared ConnectivityOverlay. setupConnectivityObservers hands it to the receiver it registers,
   * so broadcasts reach the same instance the screens hold.
   */
  private Provider<ConnectivityOverlay> connectivityOverlayProvider;

  /**
   * ApiCallback injector. The authorization and contacts callback injectors take it as their first
   * argument, and the avatar upload injector delegates to it.
   */
  private dagger.MembersInjector<ApiCallback> networkInjector;

  private dagger.MembersInjector<GcmRegistrar> gcmInjector;

  /**
   * Shared GcmRegistrar, read by the authorization callback and MainActivity injectors.
   */
  private Provider<GcmRegistrar> gcmProvider;

  private dagger.MembersInjector<AuthorizationCallback> authorizationCallbackInjector;

  private dagger.MembersInjector<SignupCompleteCallback> signupCompleteCallbackInjector;

  private dagger.MembersInjector<SignupErrorCallback> signupErrorCallbackInjector;

  /**
   * From WebRtcFetcherExecutorFactory. It goes to the WebRtcChatManager members injector, while
   * that class's factory takes scheduledExecutorProvider4.
   */
  private Provider<ScheduledExecutorService> scheduledExecutorProvider2;

  private dagger.MembersInjector<WebRtcChatManager> webRtcChatManagerInjector;

  private dagger.MembersInjector<PresenceManager> presenceManagerInjector;

  private Provider<EnvelopeRouter> envelopeRouterProvider;

  /**
   * From OnlinePresenceExecutorFactory; only PresenceManagerFactory takes it.
   */
  private Provider<ScheduledExecutorService> scheduledExecutorProvider3;

  /**
   * Shared PresenceManager, read by WebRtcChatManager, ChatFragment, HomeGridActivity's sibling
   * chat graph and ChatNetworkManager.
   */
  private Provider<PresenceManager> presenceManagerProvider;

  /**
   * From WebSocketRetryablesExecutorFactory; only WebRtcChatManagerFactory takes it.
   */
  private Provider<ScheduledExecutorService> scheduledExecutorProvider4;

  private Provider<WebRtcChatManager> webRtcChatManagerProvider;

  /**
   * From WebRtcDebugExecutorFactory; only the ChatFragment injector takes it.
   */
  private Provider<ScheduledExecutorService> scheduledExecutorProvider5;

  private Provider<MessageTable> messageTableProvider;

  private dagger.MembersInjector<PresenceSender> presenceSenderInjector;

  /**
   * Shared PresenceSender, read by ChatFragment, HomeGridFragment and ChatNetworkManager.
   */
  private Provider<PresenceSender> presenceSenderProvider;

  private dagger.MembersInjector<ChatFragment> chatFragmentInjector;

  private dagger.MembersInjector<ContactsCallback> contactsCallbackInjector;

  /**
   * Built with delegatingTo, so injecting an AvatarUploadCallback runs only the ApiCallback
   * injector.
   */
  private dagger.MembersInjector<AvatarUploadCallback> avatarUploadCallbackInjector;

  private dagger.MembersInjector<BaseHomeGridFragment> baseHomeGridFragmentInjector;

  private dagger.MembersInjector<StartupTimer> startupTimerInjector;

  private Provider<StartupTimer> startupTimerProvider;

  private dagger.MembersInjector<HomeGridActivity> homeGridActivityInjector;

  private dagger.MembersInjector<SecondOnboardingFragment> secondOnboardingInjector;

  private dagger.MembersInjector<ChatNetworkManager> chatClientInjector;

  /**
   * Holds the ChatNetworkManager provider. getNetworkMonitor and observeSessionData share its
   * single instance.
   */
  private Provider<ChatNetworkManager> chatClientProvider;

  /**
   * Read by the HomeGridFragment and SearchFragment injectors.
   */
  private Provider<ContactSearcher> contactSearcherProvider;

  private Provider<VibrationHelper> vibrationHelperProvider;

  private dagger.MembersInjector<HomeGridFragment> homeGridFragmentInjector;

  private dagger.MembersInjector<MainActivity> mainActivityInjector;

  private dagger.MembersInjector<MainApplication> mainApplicationInjector;

  private dagger.MembersInjector<PendingFriendsActivity> pendingFriendsActivityInjector;

  private dagger.MembersInjector<PendingFriendsFragment> pendingFriendsFragmentInjector;

  private dagger.MembersInjector<SearchFragment> searchFragmentInjector;

  private dagger.MembersInjector<SettingsFragment> settingsFragmentInjector;

  private dagger.MembersInjector<AuthorizationFragment> authorizationFragmentInjector;

  private dagger.MembersInjector<FriendsFragment> friendsFragmentInjector;

  /**
   * Injector used by inject(FriendsAdapter); it supplies only the AvatarLoader.
   */
  private dagger.MembersInjector<FriendsAdapter> friendEntryInjector;

  private dagger.MembersInjector<PushNotification> pushNotificationInjector;

  private dagger.MembersInjector<ThirdOnboardingFragment> thirdOnboardingInjector;

  private dagger.MembersInjector<OnboardingVideoFragment> onboardingVideoInjector;

  private dagger.MembersInjector<ZeroTapActivity> zeroTapInjector;

  private dagger.MembersInjector<PhoneNumberAddActivity> phoneNumberAddInjector;

  private dagger.MembersInjector<VerifyNumberFragment> verifyNumberInjector;

  private dagger.MembersInjector<GcmIntentService> gcmIntentServiceInjector;

  private dagger.MembersInjector<ChatMessageAdapter> chatMessageAdapterInjector;

  private dagger.MembersInjector<InstallReferrerReceiver> installReferrerInjector;

  private dagger.MembersInjector<HomeGridAdapter> homeGridAdapterInjector;

  private dagger.MembersInjector<DeveloperSettingsActivity> developerSettingsInjector;

  private dagger.MembersInjector<WebViewActivity> webViewInjector;

  private dagger.MembersInjector<NfcActivity> nfcInjector;

  private dagger.MembersInjector<PhoneNumberPickerDialog> phoneNumberPickerDialogInjector;

  private dagger.MembersInjector<ContactsPermissionDialog> contactsPermissionDialogInjector;

  private dagger.MembersInjector<AnnouncementActivity> announcementInjector;

  private dagger.MembersInjector<MessageDialogFragment> messageDialogFragmentInjector;

  private dagger.MembersInjector<SupportDialogFragment> supportDialogFragmentInjector;

  private dagger.MembersInjector<LinkifiedMessageDialogFragment> linkifiedMessageDialogFragmentInjector;

  private dagger.MembersInjector<UpgradeDialogFragment> upgradeDialogFragmentInjector;

  private dagger.MembersInjector<AboutDialogFragment> aboutDialogFragmentInjector;

  /**
   * Runs initializeCore before initializeFeatures. The feature injectors are created with
   * providers such as friendDialogsProvider and authProvider, which only initializeCore assigns.
   */
  DaggerAppComponent(DaggerAppComponentBuilder builder) {
    // Checked only when assertions are enabled. Otherwise a null builder fails with a
    // NullPointerException at the first builder.mainModule read in initializeCore.
    assert builder != null;
    initializeCore(builder);
    initializeFeatures(builder);
  }

  /**
   * AppComponentHolder starts here. It gets a fresh builder with no module, which needs
   * setMainModule before build.
   */
  public static DaggerAppComponentBuilder builder() {
    return new DaggerAppComponentBuilder();
  }

  /**
   * Assigns fields strictly in dependency order. Each create call receives the current value of
   * the fields it names, so naming a field before its assignment would hand the factory null
   * instead of a provider. ScopedProvider makes a provider build its object on the first get() and
   * return that same object afterwards.
   */
  private void initializeCore(final DaggerAppComponentBuilder builder) {

    this.contextProvider = dagger.internal.ScopedProvider.create(ContextFactory.create(builder.mainModule));

    // ClockFactory.getInstance takes no inputs, so the Clock can exist before anything else.
    this.clockProvider = dagger.internal.ScopedProvider.create(ClockFactory.getInstance());

    this.appPreferencesProvider =
        dagger.internal.ScopedProvider.create(AppPreferencesFactory.create(contextProvider, clockProvider));

    this.analyticsClientProvider = dagger.internal.ScopedProvider.create(CrashReporterFactory.create(contextProvider));

    // The ThreadPoolFactory gets the CrashReporter through members injection. Every executor built
    // from it therefore depends on analyticsClientProvider being set above.
    this.threadPoolFactoryInjector = ThreadPoolFactoryMembersInjector.create(analyticsClientProvider);

    // Scoped, so every executor factory below shares one ThreadPoolFactory instance.
    this.threadPoolFactoryProvider = dagger.internal.ScopedProvider.create(ThreadPoolFactoryProvider.create(threadPoolFactoryInjector));

    this.executorServiceProvider =
        dagger.internal.ScopedProvider.create(DatabaseExecutorServiceFactory.create(builder.mainModule, threadPoolFactoryProvider));

    this.contactsDatabaseProvider =
        dagger.internal.ScopedProvider.create(
            ContactsDatabaseFactory.create(
                dagger.internal.MembersInjectors.noOp(),
                contextProvider,
                executorServiceProvider,
                analyticsClientProvider));

    this.executorProvider =
        dagger.internal.ScopedProvider.create(DbCacheExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // Reads contactsDatabaseProvider, so it has to follow the ContactsDatabase provider.
    this.dbCacheProvider =
        dagger.internal.ScopedProvider.create(DbCacheFactory.create(contactsDatabaseProvider, analyticsClientProvider, executorProvider));

    // Only the injector is made here. authProvider comes much later because AuthManagerFactory
    // also needs analyticsProvider, which in turn needs ConfigLoader and the tracking executor.
    this.authInjector =
        AuthManagerMembersInjector.create(appPreferencesProvider, dbCacheProvider);

    this.executorProvider2 =
        dagger.internal.ScopedProvider.create(RetrofitExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // ApiServiceFactory is created with the Context, AppPreferences and the Retrofit executor, so
    // all three must already be assigned.
    this.networkClientProvider =
        dagger.internal.ScopedProvider.create(
            ApiServiceFactory.create(
                builder.mainModule, contextProvider, appPreferencesProvider, executorProvider2));

    this.scheduledExecutorProvider =
        dagger.internal.ScopedProvider.create(YConfigWrapperExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    this.requestStatsProvider = dagger.internal.ScopedProvider.create(RequestStatsFactory.create(builder.mainModule));

    // ConfigLoader is created early because the link opener, Analytics, InviteSmsSender and
    // WebRtcChatManager are all created with it.
    this.configLoaderProvider =
        dagger.internal.ScopedProvider.create(
            ConfigLoaderFactory.create(
                scheduledExecutorProvider, requestStatsProvider, analyticsClientProvider));

    this.externalLinkOpenerInjector = ExternalLinkOpenerInjector.create(configLoaderProvider);

    this.externalLinkOpenerProvider =
        dagger.internal.ScopedProvider.create(ExternalLinkOpenerFactory.create(externalLinkOpenerInjector));

    this.analyticsInjector =
        AnalyticsMembersInjector.create(appPreferencesProvider, clockProvider, configLoaderProvider);

    this.executorProvider3 =
        dagger.internal.ScopedProvider.create(TrackingExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // AnalyticsProvider takes both the injector and its own tracking executor. The result feeds
    // StartupTimer, AuthManager and MainApplication's injector.
    this.analyticsProvider =
        dagger.internal.ScopedProvider.create(AnalyticsProvider.create(analyticsInjector, executorProvider3));

    this.authProvider =
        dagger.internal.ScopedProvider.create(AuthManagerFactory.create(authInjector, contextProvider, analyticsProvider));

    // FriendDialogs gathers six providers, including authProvider, so it sits after that one. The
    // dialog and activity injectors created afterwards all take friendDialogsProvider.
    this.friendDialogsInjector =
        FriendDialogsInjector.create(
            networkClientProvider,
            dbCacheProvider,
            contextProvider,
            appPreferencesProvider,
            externalLinkOpenerProvider,
            authProvider);

    this.friendDialogsProvider = dagger.internal.ScopedProvider.create(FriendDialogsFactory.create(friendDialogsInjector));

    // Created from the module alone, before the base activity injector that needs it.
    this.dispatcherProvider = dagger.internal.ScopedProvider.create(ConnectivityObservableFactory.create(builder.mainModule));

    // Starts from noOp and adds FriendDialogs and the connectivity subject. The authorized, main,
    // zero-tap, phone-add and announcement injectors take it as their first argument. The
    // developer settings, web view and NFC injectors delegate to it.
    this.arrowBaseActivityInjector =
        ArrowActivityMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(), friendDialogsProvider, dispatcherProvider);

    this.ioExecutorProvider =
        dagger.internal.ScopedProvider.create(DefaultBackgroundExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // Layers the IO executor and AuthManager over the base activity injector. The add-friends and
    // base home grid injectors take this one as their first argument, and the pending friends
    // activity delegates to it.
    this.authorizedActivityInjector =
        AuthorizedActivityMembersInjector.create(
            arrowBaseActivityInjector, ioExecutorProvider, authProvider);

    this.nfcHelperInjector = NfcHelperMembersInjector.create(appPreferencesProvider);

    this.nfcHelperProvider = dagger.internal.ScopedProvider.create(NfcHelperFactory.create(nfcHelperInjector));

    this.addFriendsActivityInjector =
        AddFriendsActivityMembersInjector.create(
            authorizedActivityInjector, nfcHelperProvider);

    this.rxSchedulerProvider = dagger.internal.ScopedProvider.create(RxSchedulerFactory.getInstance());

    // Only the injector is made here. Its provider is created much later, just before the
    // HomeGridFragment injector needs it.
    this.contactSearcherInjector =
        ContactSearcherMembersInjector.create(
            dbCacheProvider,
            appPreferencesProvider,
            networkClientProvider,
            rxSchedulerProvider,
            clockProvider,
            contextProvider);

    // Unlike most providers here, it is stored without passing through ScopedProvider.create. The same holds for
    // jsonProvider, messageTableProvider and contactSearcherProvider.
    this.bitmapCacheProvider = BitmapCacheFactory.create(dagger.internal.MembersInjectors.noOp(), contextProvider);

    // Executor for avatar processing; only AvatarLoader's injector receives it.
    this.backgroundExecutorProvider =
        dagger.internal.ScopedProvider.create(AvatarProcessorExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    this.helperInjector =
        BitmapHelperMembersInjector.create(contextProvider, appPreferencesProvider);

    this.helperProvider = dagger.internal.ScopedProvider.create(BitmapHelperFactory.create(helperInjector));

    this.jsonProvider = RequestQueueFactory.create(builder.mainModule, contextProvider);

    // ImageLoader is scoped even though jsonProvider and bitmapCacheProvider are not, so repeated
    // get() calls return one ImageLoader.
    this.imageLoaderProvider =
        dagger.internal.ScopedProvider.create(ImageLoaderFactory.create(builder.mainModule, jsonProvider, bitmapCacheProvider));

    // AvatarLoader receives the BitmapCache provider directly as well as through ImageLoader.
    this.avatarLoaderInjector =
        com.yahoo.arrow.image.AvatarLoaderMembersInjector.create(
            contextProvider,
            bitmapCacheProvider,
            backgroundExecutorProvider,
            helperProvider,
            imageLoaderProvider);

    this.avatarLoaderProvider = dagger.internal.ScopedProvider.create(AvatarLoaderFactory.create(avatarLoaderInjector));

    this.inviteSmsSenderInjector =
        com.yahoo.arrow.search.InviteSmsSenderMembersInjector.create(configLoaderProvider,
            contextProvider, appPreferencesProvider);

    this.inviteSmsSenderProvider = dagger.internal.ScopedProvider.create(InviteSmsSenderFactory.create(inviteSmsSenderInjector));

    // Needs AvatarLoader and InviteSmsSender, so it follows both of their providers.
    this.addressBookInjector =
        AddressBookFragment_MembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            contextProvider,
            networkClientProvider,
            avatarLoaderProvider,
            inviteSmsSenderProvider,
            analyticsClientProvider);

    this.callStateMachineProvider = dagger.internal.ScopedProvider.create(CallStateMachineFactory.getInstance());

    // ConnectivityOverlay combines the call state machine with the connectivity subject. Presence,
    // API callbacks, chat, friends and the home grid all take the overlay provider.
    this.connectivityOverlayInjector =
        ConnectivityOverlayMembersInjector.create(callStateMachineProvider, dispatcherProvider);

    this.connectivityOverlayProvider =
        dagger.internal.ScopedProvider.create(ConnectivityOverlayFactory.create(connectivityOverlayInjector));

    // ApiCallback needs authProvider and the overlay, so no callback injector can be created
    // before both exist.
    this.networkInjector =
        com.yahoo.arrow.network.ApiCallbackMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            connectivityOverlayProvider,
            analyticsClientProvider,
            contextProvider,
            authProvider,
            dispatcherProvider);

    this.gcmInjector = com.yahoo.arrow.gcm.GcmRegistrar_MembersInjector.create(appPreferencesProvider);

    // MainActivity and the authorization callback get the same GcmRegistrar through this scoped
    // provider.
    this.gcmProvider =
        dagger.internal.ScopedProvider.create(
            GcmRegistrar_Factory.create(gcmInjector, contextProvider, networkClientProvider));

    // Extends the ApiCallback injector with GcmRegistrar, preferences and the crash reporter. The
    // signup complete and signup error injectors take this injector as their first argument in
    // turn.
    this.authorizationCallbackInjector =
        AuthorizationCallbackInjector.create(
            networkInjector, gcmProvider, appPreferencesProvider, analyticsClientProvider);

    this.signupCompleteCallbackInjector =
        SignupCompleteCallbackInjector.create(authorizationCallbackInjector, appPreferencesProvider);

    this.signupErrorCallbackInjector =
        SignupErrorCallbackInjector.create(
            authorizationCallbackInjector, friendDialogsProvider, authProvider);

    this.scheduledExecutorProvider2 =
        dagger.internal.ScopedProvider.create(WebRtcFetcherExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // The WebRtcChatManager injector comes from WebRtcChatManagerMembersInjector, and its provider from
    // WebRtcChatManagerFactory.
    this.webRtcChatManagerInjector =
        WebRtcChatManagerMembersInjector.create(callStateMachineProvider, scheduledExecutorProvider2);

    // PresenceManager's members injector supplies only the overlay. The remaining six inputs go to
    // its factory.
    this.presenceManagerInjector = PresenceManagerMembersInjector.create(connectivityOverlayProvider);

    // EnvelopeRouterFactory.provider() takes no inputs. One scoped router is shared by presence,
    // the chat manager, PresenceSender, ChatFragment, HomeGridFragment and ChatNetworkManager.
    this.envelopeRouterProvider = dagger.internal.ScopedProvider.create(EnvelopeRouterFactory.provider());

    this.scheduledExecutorProvider3 =
        dagger.internal.ScopedProvider.create(OnlinePresenceExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    this.presenceManagerProvider =
        dagger.internal.ScopedProvider.create(
            PresenceManagerFactory.create(
                presenceManagerInjector,
                clockProvider,
                dbCacheProvider,
                envelopeRouterProvider,
                callStateMachineProvider,
                scheduledExecutorProvider3,
                appPreferencesProvider));

    this.scheduledExecutorProvider4 =
        dagger.internal.ScopedProvider.create(WebSocketRetryablesExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // WebRtcChatManagerFactory takes eleven providers plus the injector, so it comes after
    // PresenceManager, ConfigLoader, UserService, the overlay and AuthManager. getSocketClient and
    // observeLoginState reach this same instance.
    this.webRtcChatManagerProvider =
        dagger.internal.ScopedProvider.create(
            WebRtcChatManagerFactory.create(
                webRtcChatManagerInjector,
                contextProvider,
                appPreferencesProvider,
                presenceManagerProvider,
                envelopeRouterProvider,
                configLoaderProvider,
                clockProvider,
                networkClientProvider,
                analyticsClientProvider,
                connectivityOverlayProvider,
                authProvider,
                scheduledExecutorProvider4));

    this.scheduledExecutorProvider5 =
        dagger.internal.ScopedProvider.create(WebRtcDebugExecutorFactory.create(builder.mainModule, threadPoolFactoryProvider));

    // MessageTableFactory gets only noOp and no providers. The ChatFragment and ChatNetworkManager
    // injectors both read this provider.
    this.messageTableProvider = MessageTableFactory.create(dagger.internal.MembersInjectors.noOp());

    // PresenceSender depends on WebRtcChatManager, which is the reverse of the order used for
    // PresenceManager. It must therefore follow webRtcChatManagerProvider.
    this.presenceSenderInjector = PresenceSenderMembersInjector.create(
            webRtcChatManagerProvider, envelopeRouterProvider, clockProvider, callStateMachineProvider);

    this.presenceSenderProvider = dagger.internal.ScopedProvider.create(PresenceSenderFactory.create(presenceSenderInjector));

    // ChatFragment reads fifteen inputs, including both presence managers. It must stay after
    // presenceSenderProvider.
    this.chatFragmentInjector =
        ChatFragmentMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            webRtcChatManagerProvider,
            clockProvider,
            envelopeRouterProvider,
            avatarLoaderProvider,
            callStateMachineProvider,
            dbCacheProvider,
            connectivityOverlayProvider,
            contextProvider,
            appPreferencesProvider,
            presenceManagerProvider,
            scheduledExecutorProvider5,
            networkClientProvider,
            messageTableProvider,
            presenceSenderProvider);

    // ContactsCallback extends the ApiCallback injector with DbCache and the Clock.
    this.contactsCallbackInjector =
        ContactsCallbackInjector.create(networkInjector, dbCacheProvider, clockProvider);

    this.avatarUploadCallbackInjector = dagger.internal.MembersInjectors.delegatingTo(networkInjector);

    this.baseHomeGridFragmentInjector =
        BaseHomeGridFragmentMembersInjector.create(
            authorizedActivityInjector, webRtcChatManagerProvider, connectivityOverlayProvider);

    // StartupTimer needs Analytics, RequestStats and the Clock. Its scoped provider feeds
    // HomeGridActivity, MainActivity and getAnalyticsTracker.
    this.startupTimerInjector =
        StartupTimerMembersInjector.create(analyticsProvider, requestStatsProvider, clockProvider);

    this.startupTimerProvider = dagger.internal.ScopedProvider.create(StartupTimerFactory.create(startupTimerInjector));

    // Takes baseHomeGridFragmentInjector as its first argument, which itself was built from
    // authorizedActivityInjector.
    this.homeGridActivityInjector =
        HomeGridActivity_MembersInjector.create(
            baseHomeGridFragmentInjector,
            networkClientProvider,
            nfcHelperProvider,
            connectivityOverlayProvider,
            avatarLoaderProvider,
            appPreferencesProvider,
            friendDialogsProvider,
            clockProvider,
            dbCacheProvider,
            startupTimerProvider,
            callStateMachineProvider);

    this.secondOnboardingInjector =
        SecondOnboardingFragmentInjector.create(
            dagger.internal.MembersInjectors.noOp(), appPreferencesProvider, friendDialogsProvider);

    // Needs PresenceSender and PresenceManager, so it is assigned after both. chatClientProvider
    // wraps it next.
    this.chatClientInjector =
        ChatNetworkManagerMembersInjector.create(
            envelopeRouterProvider,
            messageTableProvider,
            webRtcChatManagerProvider,
            clockProvider,
            presenceSenderProvider,
            dbCacheProvider,
            callStateMachineProvider,
            contextProvider,
            appPreferencesProvider,
            presenceManagerProvider);

    this.chatClientProvider = dagger.internal.ScopedProvider.create(ChatClientFactory.create(chatClientInjector));

    // The ArrowApp provider is built through ContactSearcherFactory from the ArrowApp injector
    // assigned earlier.
    this.contactSearcherProvider = ContactSearcherFactory.create(contactSearcherInjector);

    this.vibrationHelperProvider = dagger.internal.ScopedProvider.create(VibrationHelperFactory.instance());

    // Reads chatClientProvider and contactSearcherProvider, which are assigned directly above.
    this.homeGridFragmentInjector =
        HomeGridFragment_MembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            webRtcChatManagerProvider,
            chatClientProvider,
            clockProvider,
            networkClientProvider,
            envelopeRouterProvider,
            presenceSenderProvider,
            callStateMachineProvider,
            dbCacheProvider,
            contactSearcherProvider,
            friendDialogsProvider,
            appPreferencesProvider,
            analyticsClientProvider,
            vibrationHelperProvider);

    // MainActivity takes the base activity injector first, not the authorized one, and also gets
    // GcmRegistrar and StartupTimer.
    this.mainActivityInjector =
        MainActivityMembersInjector.create(
            arrowBaseActivityInjector,
            startupTimerProvider,
            gcmProvider,
            clockProvider,
            appPreferencesProvider,
            authProvider,
            friendDialogsProvider);

    // MainApplication receives nine providers, including Analytics, ConfigLoader and UserService.
    // inject(MainApplication) runs it.
    this.mainApplicationInjector =
        MainApplicationMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            analyticsProvider,
            clockProvider,
            appPreferencesProvider,
            vibrationHelperProvider,
            dbCacheProvider,
            avatarLoaderProvider,
            analyticsClientProvider,
            configLoaderProvider,
            networkClientProvider);

    // PendingFriendsActivity adds nothing of its own: delegatingTo reuses the authorized activity
    // injector unchanged.
    this.pendingFriendsActivityInjector = dagger.internal.MembersInjectors.delegatingTo(authorizedActivityInjector);

    this.pendingFriendsFragmentInjector =
        PendingFriendsFragmentMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            networkClientProvider,
            dbCacheProvider,
            avatarLoaderProvider,
            appPreferencesProvider,
            clockProvider);

    this.searchFragmentInjector =
        SearchFragment_MembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            networkClientProvider,
            avatarLoaderProvider,
            rxSchedulerProvider,
            dbCacheProvider,
            appPreferencesProvider,
            contactSearcherProvider,
            nfcHelperProvider,
            analyticsClientProvider,
            friendDialogsProvider);

    this.settingsFragmentInjector =
        SettingsFragment_MembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            authProvider,
            networkClientProvider,
            friendDialogsProvider,
            analyticsClientProvider,
            avatarLoaderProvider,
            appPreferencesProvider,
            helperProvider);
  }

  /**
   * Assigns the remaining injectors. None of them is read by another injector, and each reads only
   * providers and base injectors set in initializeCore, which is why this pass runs second.
   */
  private void initializeFeatures(final DaggerAppComponentBuilder builder) {

    // AuthorizationFragment receives the IO executor along with AuthManager and the BitmapHelper.
    this.authorizationFragmentInjector =
        AuthorizationFragmentMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            networkClientProvider,
            appPreferencesProvider,
            helperProvider,
            friendDialogsProvider,
            ioExecutorProvider,
            authProvider);

    this.friendsFragmentInjector =
        FriendsFragment_MembersInjector.create(
            dagger.internal.MembersInjectors.noOp(),
            dbCacheProvider,
            networkClientProvider,
            appPreferencesProvider,
            friendDialogsProvider,
            analyticsClientProvider,
            connectivityOverlayProvider);

    this.friendEntryInjector =
        FriendsAdapter_MembersInjector.create(dagger.internal.MembersInjectors.noOp(),
            avatarLoaderProvider);

    this.pushNotificationInjector =
        PushNotification_MembersInjector.create(
            dbCacheProvider);

    this.thirdOnboardingInjector =
        ThirdOnboardingFragmentMembersInjector.create(
            dagger.internal.MembersInjectors.noOp(), appPreferencesProvider, friendDialogsProvider);

    this.onboardingVideoInjector =
        OnboardingVideoFragmentInjector.create(
            dagger.internal.MembersInjectors.noOp(), appPreferencesProvider, friendDialogsProvider);

    this.zeroTapInjector =
        ZeroTapActivityMembersInjector.create(
            arrowBaseActivityInjector, authProvider, analyticsClientProvider);

    this.phoneNumberAddInjector =
        PhoneNumberAddActivityInjector.create(
            arrowBaseActivityInjector, authProvider, friendDialogsProvider, clockProvider);

    this.verifyNumberInjector =
        VerifyNumberFragmentMembersInjector.create(dagger.internal.MembersInjectors.noOp(), networkClientProvider);

    this.gcmIntentServiceInjector =
        GcmIntentService_MembersInjector.create(dagger.internal.MembersInjectors.noOp(), dbCacheProvider, avatarLoaderProvider);

    this.chatMessageAdapterInjector =
        ChatMessageAdapterMembersInjector.create(dagger.internal.MembersInjectors.noOp(), appPreferencesProvider);

    this.installReferrerInjector =
        InstallReferrerReceiverMembersInjector.create(dagger.internal.MembersInjectors.noOp(), analyticsClientProvider);

    this.homeGridAdapterInjector =
        HomeGridAdapter_MembersInjector.create(dagger.internal.MembersInjectors.noOp(), avatarLoaderProvider, dbCacheProvider);

    // The developer settings, web view and NFC activities get only the base activity injection,
    // through delegatingTo.
    this.developerSettingsInjector = dagger.internal.MembersInjectors.delegatingTo(arrowBaseActivityInjector);

    this.webViewInjector = dagger.internal.MembersInjectors.delegatingTo(arrowBaseActivityInjector);

    this.nfcInjector = dagger.internal.MembersInjectors.delegatingTo(arrowBaseActivityInjector);

    this.phoneNumberPickerDialogInjector = PhoneNumberPickerDialog_MembersInjector.create(
        dagger.internal.MembersInjectors.noOp(), friendDialogsProvider, inviteSmsSenderProvider);

    this.contactsPermissionDialogInjector =
        ContactsPermissionDialog_MembersInjector.create(dagger.internal.MembersInjectors.noOp(), friendDialogsProvider);

    this.announcementInjector =
        AnnouncementActivity_MembersInjector.create(arrowBaseActivityInjector, friendDialogsProvider);

    this.messageDialogFragmentInjector =
        MessageDialogFragmentMembersInjector.create(dagger.internal.MembersInjectors.noOp(), friendDialogsProvider);

    // The support, upgrade and about dialogs take the ExternalLinkOpener besides FriendDialogs.
    // The plain and linkified message dialogs take FriendDialogs alone.
    this.supportDialogFragmentInjector = SupportDialogFragmentMembersInjector.create(
        dagger.internal.MembersInjectors.noOp(), friendDialogsProvider, externalLinkOpenerProvider);

    this.linkifiedMessageDialogFragmentInjector =
        LinkifiedMessageDialogFragmentMembersInjector.create(dagger.internal.MembersInjectors.noOp(), friendDialogsProvider);

    this.upgradeDialogFragmentInjector = UpgradeDialogMembersInjector.create(
        dagger.internal.MembersInjectors.noOp(), friendDialogsProvider, externalLinkOpenerProvider);

    this.aboutDialogFragmentInjector = AboutDialogFragmentMembersInjector.create(
        dagger.internal.MembersInjectors.noOp(), friendDialogsProvider, externalLinkOpenerProvider);
  }

  /**
   * Each inject overload forwards the instance to the injector field built for that type, filling
   * its members from this component's shared providers.
   */
  @Override
  public void inject(AddFriendsActivity addFriendsActivity) {
    addFriendsActivityInjector.injectMembers(addFriendsActivity);
  }

  @Override
  public void inject(AddressBookFragment addressBookFragment) {
    addressBookInjector.injectMembers(addressBookFragment);
  }

  @Override
  public void inject(AnnouncementActivity announcementActivity) {
    announcementInjector.injectMembers(announcementActivity);
  }

  @Override
  public void inject(MainApplication mainApplication) {
    mainApplicationInjector.injectMembers(mainApplication);
  }

  @Override
  public void inject(NfcActivity nfcActivity) {
    nfcInjector.injectMembers(nfcActivity);
  }

  @Override
  public void inject(PendingFriendsFragment pendingFriendsFragment) {
    pendingFriendsFragmentInjector.injectMembers(pendingFriendsFragment);
  }

  @Override
  public void inject(SearchFragment searchFragment) {
    searchFragmentInjector.injectMembers(searchFragment);
  }

  @Override
  public void inject(SettingsFragment settingsFragment) {
    settingsFragmentInjector.injectMembers(settingsFragment);
  }

  @Override
  public void inject(WebViewActivity webViewActivity) {
    webViewInjector.injectMembers(webViewActivity);
  }

  @Override
  public void inject(PhoneNumberPickerDialog phoneNumberPickerDialog) {
    phoneNumberPickerDialogInjector.injectMembers(phoneNumberPickerDialog);
  }

  @Override
  public void inject(InstallReferrerReceiver installReferrerReceiver) {
    installReferrerInjector.injectMembers(installReferrerReceiver);
  }

  @Override
  public void inject(ContactsPermissionDialog contactsPermissionDialog) {
    contactsPermissionDialogInjector.injectMembers(contactsPermissionDialog);
  }

  @Override
  public void inject(AuthorizationFragment authorizationFragment) {
    authorizationFragmentInjector.injectMembers(authorizationFragment);
  }

  @Override
  public void inject(MainActivity mainActivity) {
    mainActivityInjector.injectMembers(mainActivity);
  }

  @Override
  public void inject(OnboardingVideoFragment onboardingVideoFragment) {
    onboardingVideoInjector.injectMembers(onboardingVideoFragment);
  }

  @Override
  public void inject(PhoneNumberAddActivity phoneNumberAddActivity) {
    phoneNumberAddInjector.injectMembers(phoneNumberAddActivity);
  }

  @Override
  public void inject(SecondOnboardingFragment secondOnboardingFragment) {
    secondOnboardingInjector.injectMembers(secondOnboardingFragment);
  }

  @Override
  public void inject(ThirdOnboardingFragment thirdOnboardingFragment) {
    thirdOnboardingInjector.injectMembers(thirdOnboardingFragment);
  }

  @Override
  public void inject(VerifyNumberFragment verifyNumberFragment) {
    verifyNumberInjector.injectMembers(verifyNumberFragment);
  }

  @Override
  public void inject(ZeroTapActivity zeroTapActivity) {
    zeroTapInjector.injectMembers(zeroTapActivity);
  }

  @Override
  public void inject(DeveloperSettingsActivity devSettingsActivity) {
    developerSettingsInjector.injectMembers(devSettingsActivity);
  }
  @Override
  public void inject(MessageDialogFragment messageDialogFragment) {
    messageDialogFragmentInjector.injectMembers(messageDialogFragment);
  }

  /**
   * Java picks the overload by the argument's static type. An object typed as AuthorizedActivity
   * uses this injector even if its runtime class has its own overload.
   */
  @Override
  public void inject(AuthorizedActivity authorizedActivity) {
    authorizedActivityInjector.injectMembers(authorizedActivity);
  }

  @Override
  public void inject(ChatMessageAdapter chatMessageAdapter) {
    chatMessageAdapterInjector.injectMembers(chatMessageAdapter);
  }

  @Override
  public void inject(GcmIntentService gcmIntentService) {
    gcmIntentServiceInjector.injectMembers(gcmIntentService);
  }

  @Override
  public void inject(PushNotification pushNotification) {
    pushNotificationInjector.injectMembers(pushNotification);
  }

  @Override
  public void inject(ChatFragment chatFragment) {
    chatFragmentInjector.injectMembers(chatFragment);
  }

  @Override
  public void inject(HomeGridActivity homeGridActivity) {
    homeGridActivityInjector.injectMembers(homeGridActivity);
  }

  @Override
  public void inject(HomeGridFragment homeGridFragment) {
    homeGridFragmentInjector.injectMembers(homeGridFragment);
  }

  @Override
  public void inject(HomeGridAdapter adapter) {
    homeGridAdapterInjector.injectMembers(adapter);
  }


  @Override
  public void inject(SupportDialogFragment supportDialogFragment) {
    supportDialogFragmentInjector.injectMembers(supportDialogFragment);
  }

  @Override
  public void inject(AboutDialogFragment aboutDialogFragment) {
    aboutDialogFragmentInjector.injectMembers(aboutDialogFragment);
  }

  @Override
  public void inject(LinkifiedMessageDialogFragment linkifiedMessageDialogFragment) {
    linkifiedMessageDialogFragmentInjector.injectMembers(linkifiedMessageDialogFragment);
  }

  @Override
  public void inject(UpgradeDialogFragment upgradeDialogFragment) {
    upgradeDialogFragmentInjector.injectMembers(upgradeDialogFragment);
  }

  @Override
  public void inject(FriendsFragment friendsFragment) {
    friendsFragmentInjector.injectMembers(friendsFragment);
  }

  @Override
  public void inject(FriendsAdapter friendsAdapter) {
    friendEntryInjector.injectMembers(friendsAdapter);
  }

  @Override
  public void inject(AuthorizationCallback authorizationCallback) {
    authorizationCallbackInjector.injectMembers(authorizationCallback);
  }

  @Override
  public void inject(ContactsCallback contactsCallback) {
    contactsCallbackInjector.injectMembers(contactsCallback);
  }

  @Override
  public void inject(SignupErrorCallback signupErrorCallback) {
    signupErrorCallbackInjector.injectMembers(signupErrorCallback);
  }

  @Override
  public void inject(SignupCompleteCallback signupCompleteCallback) {
    signupCompleteCallbackInjector.injectMembers(signupCompleteCallback);
  }

  /**
   * Fills only the ApiCallback-level fields. A callback typed as ApiCallback takes this path even
   * if its runtime class has a richer overload.
   */
  @Override
  public void inject(ApiCallback apiCallback) {
    networkInjector.injectMembers(apiCallback);
  }

  @Override
  public AuthManager getAuthorizationManager() {
    // Same AuthManager that injectors receive through authProvider.
    return authProvider.get();
  }

  @Override
  public AvatarLoader getDataManager() {
    return avatarLoaderProvider.get();
  }

  @Override
  public AppPreferences getServerConfig() {
    return appPreferencesProvider.get();
  }

  @Override
  public DbCache getTaskUtility() {
    // Returns the shared DbCache, building it on first use if no injector has yet.
    return dbCacheProvider.get();
  }

  @Override
  public StartupTimer getAnalyticsTracker() {
    // Returns the same StartupTimer that MainActivity and HomeGridActivity get.
    return startupTimerProvider.get();
  }

  /**
   * Returns the ChatNetworkManager.
   */
  @Override
  public ChatNetworkManager getNetworkMonitor() {
    // Same instance that observeSessionData starts.
    return chatClientProvider.get();
  }

  @Override
  public UserService getApiService() {
    return networkClientProvider.get();
  }

  @Override
  public WebRtcChatManager getSocketClient() {
    // Same WebRtcChatManager that observeLoginState creates.
    return webRtcChatManagerProvider.get();
  }

  @Override
  public Executor getDefaultBackgroundExecutor() {
    return ioExecutorProvider.get();
  }

  /**
   * Building the CrashReporter starts the crash manager.
   */
  @Override
  public void setupCrashHandler() {
    // The result is discarded. ScopedProvider keeps it, so injectors that later call get() receive
    // this same CrashReporter.
    analyticsClientProvider.get();
  }

  /**
   * Building the WebRtcChatManager subscribes it to the logged-in state, which opens and closes
   * the chat socket.
   */
  @Override
  public void observeLoginState() {
    // Only creation matters here. Later get() calls, from getSocketClient or the chat injectors,
    // return this instance.
    webRtcChatManagerProvider.get();
  }

  /**
   * Deletes the profile photo that a previous run may have left behind.
   */
  @Override
  public void clearTemporaryData() {
    // Goes through the shared AppPreferences, so it also forces that instance to exist.
    appPreferencesProvider.get().deletePhotoFile();
  }

  /**
   * Registers the chat handlers that store incoming messages and apply receipts and presence.
   */
  @Override
  public void observeSessionData() {
    // start() runs on the shared ChatNetworkManager each time this method is called.
    chatClientProvider.get().start();
  }

  @Override
  public void setupConnectivityObservers() {
    // Registers a new ConnectivityReceiver holding the shared ConnectivityOverlay for
    // CONNECTIVITY_ACTION broadcasts. Each call registers another receiver.
    contextProvider.get().registerReceiver(new ConnectivityReceiver(connectivityOverlayProvider.get()),
        new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
  }

  @Override
  public CallStateMachine callStateMachineInitializer() {
    // Returns the shared CallStateMachine, building it on the first call.
    return callStateMachineProvider.get();
  }
}

/*
 * Declares what the app's dependency graph offers. Inject overloads fill the fields of objects
 * built elsewhere, such as activities, fragments, dialogs, adapters, a receiver, a service and
 * several network callbacks. Getters hand out shared services, the DefaultBackground executor and
 * the UserService. The remaining methods are the start-up steps. SingletonAppComponent builds on
 * this interface and adds the @Singleton scope.
 */
package com.yahoo.arrow.di;

import com.yahoo.arrow.AddFriendsActivity;
import com.yahoo.arrow.AddressBookFragment;
import com.yahoo.arrow.AnnouncementActivity;
import com.yahoo.arrow.MainApplication;
import com.yahoo.arrow.NfcActivity;
import com.yahoo.arrow.PendingFriendsFragment;
import com.yahoo.arrow.PhoneNumberPickerDialog;
import com.yahoo.arrow.SearchFragment;
import com.yahoo.arrow.SettingsFragment;
import com.yahoo.arrow.WebViewActivity;
import com.yahoo.arrow.ContactsPermissionDialog;
import com.yahoo.arrow.analytics.InstallReferrerReceiver;
import com.yahoo.arrow.analytics.StartupTimer;
import com.yahoo.arrow.authorization.AuthManager;
import com.yahoo.arrow.authorization.AuthorizationFragment;
import com.yahoo.arrow.authorization.MainActivity;
import com.yahoo.arrow.authorization.OnboardingVideoFragment;
import com.yahoo.arrow.authorization.PhoneNumberAddActivity;
import com.yahoo.arrow.authorization.SecondOnboardingFragment;
import com.yahoo.arrow.authorization.ThirdOnboardingFragment;
import com.yahoo.arrow.authorization.VerifyNumberFragment;
import com.yahoo.arrow.authorization.ZeroTapActivity;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.developer.DeveloperSettingsActivity;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.gcm.GcmIntentService;
import com.yahoo.arrow.gcm.PushNotification;
import com.yahoo.arrow.homegrid.ChatFragment;
import com.yahoo.arrow.homegrid.HomeGridActivity;
import com.yahoo.arrow.homegrid.HomeGridAdapter;
import com.yahoo.arrow.homegrid.HomeGridFragment;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.MessageDialogFragment;
import com.yahoo.arrow.AuthorizedActivity;
import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.ChatMessageAdapter;
import com.yahoo.arrow.SupportDialogFragment;
import com.yahoo.arrow.AboutDialogFragment;
import com.yahoo.arrow.LinkifiedMessageDialogFragment;
import com.yahoo.arrow.UpgradeDialogFragment;
import com.yahoo.arrow.myfriends.FriendsFragment;
import com.yahoo.arrow.myfriends.FriendsAdapter;
import com.yahoo.arrow.network.ChatNetworkManager;
import com.yahoo.arrow.network.ApiCallback;
import com.yahoo.arrow.network.WebRtcChatManager;
import com.yahoo.arrow.network.api.AuthorizationCallback;
import com.yahoo.arrow.network.api.ContactsCallback;
import com.yahoo.arrow.network.api.SignupCompleteCallback;
import com.yahoo.arrow.network.api.SignupErrorCallback;
import com.yahoo.arrow.network.api.UserService;

import java.util.concurrent.Executor;

import javax.inject.Named;

public interface AppComponent {
    //Injection
    void inject(MainApplication mainApplication);

    /**
     * Overloads are resolved by the argument's compile-time type. An object held in a variable of
     * a supertype therefore reaches the supertype's inject method, or does not compile if no such
     * overload exists.
     */
    void inject(AddressBookFragment addressBookFragment);

    void inject(NfcActivity nfcActivity);

    void inject(PhoneNumberPickerDialog phoneNumberPickerDialog);

    void inject(MainActivity mainActivity);

    void inject(AddFriendsActivity addFriendsActivity);

    void inject(InstallReferrerReceiver installReferrerReceiver);

    void inject(PendingFriendsFragment pendingFriendsFragment);

    void inject(GcmIntentService gcmIntentService);

    void inject(ThirdOnboardingFragment thirdOnboardingFragment);

    void inject(PushNotification pushNotification);

    void inject(PhoneNumberAddActivity phoneNumberAddActivity);

    void inject(ContactsPermissionDialog contactsPermissionDialog);

    void inject(SettingsFragment settingsFragment);

    void inject(ChatFragment chatFragment);

    void inject(OnboardingVideoFragment onboardingVideoFragment);

    void inject(SupportDialogFragment supportDialogFragment);

    void inject(AboutDialogFragment aboutDialogFragment);

    void inject(MessageDialogFragment messageDialogFragment);

    void inject(WebViewActivity webViewActivity);

    void inject(AuthorizedActivity authorizedActivity);

    void inject(SearchFragment searchFragment);

    void inject(SecondOnboardingFragment secondOnboardingFragment);

    void inject(VerifyNumberFragment verifyNumberFragment);

    /**
     * Adapters are listed here like screens, so an adapter's fields are only set once this method
     * has been called on that adapter instance.
     */
    void inject(ChatMessageAdapter chatMessageAdapter);

    void inject(LinkifiedMessageDialogFragment linkifiedMessageDialogFragment);

    void inject(AuthorizationFragment authorizationFragment);

    void inject(HomeGridActivity homeGrid);

    void inject(AnnouncementActivity announcementActivity);

    void inject(ZeroTapActivity zeroTapActivity);

    void inject(DeveloperSettingsActivity developerSettingsActivity);

    void inject(UpgradeDialogFragment upgradeDialogFragment);

    void inject(FriendsFragment friendsFragment);

    void inject(HomeGridFragment homeGridFragment);

    void inject(HomeGridAdapter homeGridAdapter);

    void inject(FriendsAdapter friendsAdapter);

    //Providers for injection.
    StartupTimer getAnalyticsTracker();
    /**
     * Several getter names differ from their return types, and each hands out the type it
     * declares: getAuthorizationManager yields an AuthManager, getDataManager an AvatarLoader,
     * getTaskUtility a DbCache, getServerConfig the AppPreferences, getSocketClient a
     * WebRtcChatManager and getNetworkMonitor a ChatNetworkManager.
     */
    AuthManager getAuthorizationManager();
    AvatarLoader getDataManager();
    DbCache getTaskUtility();
    AppPreferences getServerConfig();
    WebRtcChatManager getSocketClient();
    ChatNetworkManager getNetworkMonitor();

    @Named("DefaultBackground")
    Executor getDefaultBackgroundExecutor();



    /**
     * Parameter names play no part in matching; only the parameter type selects which overload
     * fills a given callback.
     */
    void inject(AuthorizationCallback mMemberRegRequestCallback);

    void inject(ContactsCallback mContactsRequestCallback);
    void inject(SignupErrorCallback mSignupErrorCallback);
    void inject(SignupCompleteCallback mSignupCompleteCallback);

    /**
     * UserService is the type AppModule.provideApiService builds, with its endpoint taken from
     * AppPreferences and headers added per request.
     */
    UserService getApiService();

    /**
     * ApiCallback is injected, not constructed by the graph, so its fields stay unset until this
     * is called.
     */
    void inject(ApiCallback apiCallback);

    // Start-up steps, run in this order by AppInitTask.
    void setupCrashHandler();

    void observeLoginState();

    void clearTemporaryData();

    void observeSessionData();

    void setupConnectivityObservers();

    /**
     * This is the only start-up step that returns a value. The CallStateMachine it yields goes
     * back to the caller.
     */
    CallStateMachine callStateMachineInitializer();

}

/*
 * Dagger members injector for the phone number add activity. After the ArrowBaseActivity injector
 * runs, it sets the account manager, dialog helper and clock from their providers.
 */
package com.yahoo.arrow.authorization;

import com.yahoo.arrow.ArrowBaseActivity;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.friendui.FriendDialogs;

import javax.inject.Provider;

import dagger.MembersInjector;

public final class PhoneNumberAddActivityInjector implements MembersInjector<PhoneNumberAddActivity> {
  private final MembersInjector<ArrowBaseActivity> baseInjector;
  private final Provider<AuthManager> accountManagerProvider;
  private final Provider<FriendDialogs> dialogHelperProvider;
  private final Provider<Clock> clockProvider;

  /**
   * The providers are stored without a null check, so a null one fails only when injectMembers
   * calls it.
   */
  public PhoneNumberAddActivityInjector(MembersInjector<ArrowBaseActivity> baseInjector,
      Provider<AuthManager> accountManagerProvider, Provider<FriendDialogs> dialogHelperProvider,
      Provider<Clock> clockProvider) {
    this.baseInjector = baseInjector;
    this.accountManagerProvider = accountManagerProvider;
    this.dialogHelperProvider = dialogHelperProvider;
    this.clockProvider = clockProvider;
  }

  public static MembersInjector<PhoneNumberAddActivity> create(
      MembersInjector<ArrowBaseActivity> baseInjector, Provider<AuthManager> accountManagerProvider,
      Provider<FriendDialogs> dialogHelperProvider, Provider<Clock> clockProvider) {
    return new PhoneNumberAddActivityInjector(baseInjector, accountManagerProvider,
        dialogHelperProvider, clockProvider);
  }

  @Override
  public void injectMembers(PhoneNumberAddActivity instance) {
    // A null activity throws before any field is set.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // Base class fields are set first, then this activity's own fields.
    baseInjector.injectMembers(instance);
    // Each provider is called once per injection; whether the same instance comes back each time
    // is up to the provider.
    instance.accountManager = accountManagerProvider.get();
    instance.dialogHelper = dialogHelperProvider.get();
    instance.clock = clockProvider.get();
  }
}

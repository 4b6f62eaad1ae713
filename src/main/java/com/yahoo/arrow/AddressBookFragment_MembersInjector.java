/*
 * Fills an AddressBookFragment's injectable fields, with one provider per field. The ListFragment
 * supertype injector always runs first. create is the factory used to build this injector, and
 * injectMembers is the only place the providers are read, so each injection asks every provider
 * again.
 */
package com.yahoo.arrow;

import android.app.ListFragment;
import android.content.Context;

import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.image.AvatarLoader;
import com.yahoo.arrow.network.api.UserService;
import com.yahoo.arrow.search.InviteSmsSender;

import javax.inject.Provider;

/**
 * Fills AddressBookFragment's fields.
 */
public final class AddressBookFragment_MembersInjector implements dagger.MembersInjector<AddressBookFragment> {
  /**
   * Runs before any field below is set, so the supertype's injected state is in place first.
   */
  private final dagger.MembersInjector<ListFragment> supertypeInjector;
  private final Provider<Context> contextProvider;
  private final Provider<UserService> userServiceProvider;
  private final Provider<AvatarLoader> avatarLoaderProvider;
  private final Provider<InviteSmsSender> inviteSmsSenderProvider;
  private final Provider<CrashReporter> crashReporterProvider;

  public AddressBookFragment_MembersInjector(dagger.MembersInjector<ListFragment> supertypeInjector,
      Provider<Context> contextProvider, Provider<UserService> userServiceProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<InviteSmsSender> inviteSmsSenderProvider,
      Provider<CrashReporter> crashReporterProvider) {  
    // These asserts run only when Java assertions are enabled; otherwise a null provider is stored
    // and only fails as a NullPointerException when injectMembers reads it.
    assert supertypeInjector != null;
    this.supertypeInjector = supertypeInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert userServiceProvider != null;
    this.userServiceProvider = userServiceProvider;
    assert avatarLoaderProvider != null;
    this.avatarLoaderProvider = avatarLoaderProvider;
    assert inviteSmsSenderProvider != null;
    this.inviteSmsSenderProvider = inviteSmsSenderProvider;
    assert crashReporterProvider != null;
    this.crashReporterProvider = crashReporterProvider;
  }

  public static dagger.MembersInjector<AddressBookFragment> create(
      dagger.MembersInjector<ListFragment> supertypeInjector,
      Provider<Context> contextProvider, Provider<UserService> userServiceProvider,
      Provider<AvatarLoader> avatarLoaderProvider,
      Provider<InviteSmsSender> inviteSmsSenderProvider,
      Provider<CrashReporter> crashReporterProvider) {  
    return new AddressBookFragment_MembersInjector(supertypeInjector, contextProvider, userServiceProvider, avatarLoaderProvider, inviteSmsSenderProvider, crashReporterProvider);
  }

  @Override
  public void injectMembers(AddressBookFragment instance) {  
    // A null target is rejected before the supertype injector runs, so no partial injection can
    // happen.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    supertypeInjector.injectMembers(instance);
    // Each field takes whatever its provider returns at this moment, in the order shown.
    instance.context = contextProvider.get();
    // contactsService gets the result of DoubleCheckLazy.create on the provider, unlike the other fields, which
    // take provider.get().
    instance.contactsService = dagger.internal.DoubleCheckLazy.create(userServiceProvider);
    instance.avatarLoader = avatarLoaderProvider.get();
    instance.inviteSmsSender = inviteSmsSenderProvider.get();
    // analyticsTracker is assigned the CrashReporter instance; the field name and the provided
    // type differ.
    instance.analyticsTracker = crashReporterProvider.get();
  }
}

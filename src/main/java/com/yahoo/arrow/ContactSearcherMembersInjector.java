package com.yahoo.arrow;

import android.content.Context;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.network.api.UserService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * This type supports the Dagger dependency injection framework and should not be used directly in source code. @see
 * dagger.MembersInjector
 **/
public final class ContactSearcherMembersInjector implements MembersInjector<ContactSearcher> {
  private final Provider<DbCache> config;

  private final Provider<AppPreferences> session;

  private final Provider<UserService> networkClient;

  private final Provider<RxScheduler> preferences;

  private final Provider<Clock> userStore;

  private final Provider<Context> context;

  /**
   * There is one provider per ContactSearcher field, and none may be null. A null provider is
   * caught by the asserts only when assertions are enabled.
   */
  public ContactSearcherMembersInjector(
      Provider<DbCache> config,
      Provider<AppPreferences> session,
      Provider<UserService> networkClient,
      Provider<RxScheduler> preferences,
      Provider<Clock> userStore,
      Provider<Context> context) {
    assert config != null;
    this.config = config;
    assert session != null;
    this.session = session;
    assert networkClient != null;
    this.networkClient = networkClient;
    assert preferences != null;
    this.preferences = preferences;
    assert userStore != null;
    this.userStore = userStore;
    assert context != null;
    this.context = context;
  }

  public static MembersInjector<ContactSearcher> create(
      Provider<DbCache> config,
      Provider<AppPreferences> session,
      Provider<UserService> networkClient,
      Provider<RxScheduler> preferences,
      Provider<Clock> userStore,
      Provider<Context> context) {
    return new ContactSearcherMembersInjector(config, session, networkClient, preferences, userStore, context);
  }

  @Override
  public void injectMembers(ContactSearcher instance) {
    // A null instance fails at once with a message rather than at the first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    // There is no superclass injector, so only these six fields are set. The mapping is config to
    // contactsRepository, session to userValidator, networkClient to searchApi, preferences to
    // contactsProvider and userStore to analytics.
    instance.contactsRepository = config.get();
    instance.userValidator = session.get();
    instance.searchApi = networkClient.get();
    instance.contactsProvider = preferences.get();
    instance.analytics = userStore.get();
    instance.context = context.get();
  }
}

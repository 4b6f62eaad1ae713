/*
 * Builds GcmRegistrar instances. newInstance passes the context and UserService from their
 * providers to the constructor, then runs the members injector to set the registration store, so
 * an instance is complete only after both steps. get delegates to newInstance, so each call yields
 * a new object.
 */
package com.yahoo.arrow.gcm;

import android.content.Context;

import dagger.MembersInjector;

import com.yahoo.arrow.network.api.UserService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GcmRegistrar_Factory implements Factory {
  private final MembersInjector<GcmRegistrar> membersInjector;
  private final Provider<Context> contextProvider;
  private final Provider<UserService> networkApiProvider;

  public GcmRegistrar_Factory(MembersInjector<GcmRegistrar> membersInjector, Provider<Context> contextProvider, Provider<UserService> networkApiProvider) {
    assert membersInjector != null;
    this.membersInjector = membersInjector;
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert networkApiProvider != null;
    this.networkApiProvider = networkApiProvider;
  }

  public static Factory<GcmRegistrar> create(MembersInjector<GcmRegistrar> membersInjector, Provider<Context> contextProvider, Provider<UserService> networkApiProvider) {
    return new GcmRegistrar_Factory(membersInjector, contextProvider, networkApiProvider);
  }

  public GcmRegistrar newInstance() {
    GcmRegistrar instance = new GcmRegistrar(contextProvider.get(), networkApiProvider.get());
    // Field injection has to follow construction; until this line the new instance's
    // registrationStore is still null.
    membersInjector.injectMembers(instance);
    return instance;
  }

  @Override
  public Object get() {
    return newInstance();
  }
}

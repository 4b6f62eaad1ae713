/*
 * Sets the two injected BitmapHelper fields, context and appPreferences, from their providers;
 * getPathFromUri and createImageFile need context, and deleteProfilePicture and createImageFile
 * need appPreferences.
 */
package com.yahoo.arrow.image;

import android.content.Context;

import com.yahoo.arrow.friendui.AppPreferences;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BitmapHelperMembersInjector implements MembersInjector<BitmapHelper> {
  private final Provider<Context> contextProvider;
  private final Provider<AppPreferences> appPreferencesProvider;

  public BitmapHelperMembersInjector(
      Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
    assert contextProvider != null;
    this.contextProvider = contextProvider;
    assert appPreferencesProvider != null;
    this.appPreferencesProvider = appPreferencesProvider;
  }

  public static MembersInjector<BitmapHelper> create(
      Provider<Context> contextProvider, Provider<AppPreferences> appPreferencesProvider) {
    return new BitmapHelperMembersInjector(contextProvider, appPreferencesProvider);
  }

  @Override
  public void injectMembers(BitmapHelper instance) {
    // A null instance fails fast with a described NullPointerException instead of failing on the
    // first field write.
    if (instance == null) {
      throw new NullPointerException("Cannot inject members into a null reference");
    }
    instance.context = contextProvider.get();
    instance.appPreferences = appPreferencesProvider.get();
  }
}

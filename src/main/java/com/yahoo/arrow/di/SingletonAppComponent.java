/*
 * Adds the @Singleton scope to AppComponent without declaring any members of its own.
 */
package com.yahoo.arrow.di;

import javax.inject.Singleton;

@Singleton
public interface SingletonAppComponent extends AppComponent {
}

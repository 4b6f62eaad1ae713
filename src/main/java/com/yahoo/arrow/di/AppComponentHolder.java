/*
 * Lazily builds one app-wide component from the first Context it receives and hands that same
 * component to every later caller. The method is synchronized, so two threads making the first
 * call together cannot build two components.
 */
package com.yahoo.arrow.di;

import android.content.Context;

import com.yahoo.arrow.Logger;

import javax.inject.Inject;

public class AppComponentHolder {
    private static AppComponent component;
    private static Context context;
    private static final String TAG = AppComponentHolder.class.getSimpleName();

    @Inject
    public AppComponentHolder() {
    }

    public synchronized static AppComponent getComponent(Context context) {
        if (context == null) {
            Logger.error(TAG, "Context cannot be null.");
        }

        if (component == null) {
            AppComponentHolder.context = context;
            AppModule appModule = new AppModule(context);
            component = DaggerAppComponent.builder()
                    .setMainModule(appModule)
                    .build();
        } else if (AppComponentHolder.context.getApplicationContext() != context.getApplicationContext()){
            // Only logs; the component built from the first Context is still returned.
            Logger.error(TAG, "Context changed!");
        }

        return component;
    }
}

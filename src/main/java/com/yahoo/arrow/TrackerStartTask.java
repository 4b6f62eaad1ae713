package com.yahoo.arrow;

import android.app.Application;

import com.yahoo.mobile.client.android.snoopy.Snoopy;

class TrackerStartTask extends SnoopyCallbackSubscriber<Snoopy> {

  final Analytics analytics;
  final Application application;

  TrackerStartTask(Analytics aAnalytics, Application aApplication) {
    analytics = aAnalytics;
    application = aApplication;
  }

  @Override
  public void onNext(Snoopy snoopy) {
    // Runs once Snoopy is published. configLoader must already be injected, which the factory does
    // right after construction.
    analytics.configLoader.initialize(application.getApplicationContext());
  }

}

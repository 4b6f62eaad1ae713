/*
 * Receives GCM broadcasts and hands them to GcmIntentService while holding a wake lock, which
 * keeps the device awake until the service calls completeWakefulIntent.
 */
package com.yahoo.arrow.gcm;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.yahoo.arrow.Logger;

public class GcmBroadcastReceiver extends WakefulBroadcastReceiver {
  static final private String TAG = GcmBroadcastReceiver.class.getSimpleName();

  @Override
  public void onReceive(Context context, Intent intent) {
    Logger.debugLines(TAG, "Received broadcast: " + intent);
    // Retargets the same intent at GcmIntentService in this package, so its extras reach
    // onHandleIntent unchanged.
    ComponentName comp = new ComponentName(context.getPackageName(), GcmIntentService.class
        .getName());
    startWakefulService(context, (intent.setComponent(comp)));
    // Marks the ordered broadcast as handled by this app.
    setResultCode(Activity.RESULT_OK);
  }
}

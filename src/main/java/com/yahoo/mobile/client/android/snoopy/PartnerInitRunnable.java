/*
 * Partner setup for a SnoopyTracker. It builds the PartnerManager and then sends its info, holding
 * the SnoopyTracker class lock for both steps.
 */
package com.yahoo.mobile.client.android.snoopy;

import android.content.Context;

class PartnerInitRunnable implements Runnable {

    final SnoopyTracker tracker;
    final Context context;
    final LogLevel logLevel;

    PartnerInitRunnable(SnoopyTracker t, Context c, LogLevel l) {
        tracker = t;
        context = c;
        logLevel = l;
    }

    @Override
    public void run() {
        // Holding the class lock makes the static partnerManager assignment and its read in
        // sendPartnerInfo one step for any thread running this.
        synchronized (SnoopyTracker.class) {
            tracker.initPartnerManager(context, logLevel);
            tracker.sendPartnerInfo();
        }
    }
}

package com.yahoo.mobile.client.android.snoopy;

import com.yahoo.uda.yi13n.Yi13nTracker;

/**
 * <p>Class to flush the events queued by the tracker.</p>
 */
public class SessionFlusher {

    /**
     * Delegates to the tracker singleton and keeps no state of its own.
     */
    public static void flushEvents() {
        Yi13nTracker.getInstance().flush();
    }

}

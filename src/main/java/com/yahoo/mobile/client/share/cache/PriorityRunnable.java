/*
 * Wraps a Runnable so that the thread running it first lowers itself to Android's background
 * priority, then runs the target.
 */
package com.yahoo.mobile.client.share.cache;

final class PriorityRunnable implements Runnable {
    private final Runnable target;

    public PriorityRunnable(Runnable target) {
        this.target = target;
    }

    @Override
    public void run() {
    	// -- run the target at background priority.
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        target.run();
    }
}

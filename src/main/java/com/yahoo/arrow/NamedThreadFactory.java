/*
 * Creates threads that all share one name, the given name prefixed with AR-, so "Presence" becomes
 * "AR-Presence".
 */
package com.yahoo.arrow;

import java.util.concurrent.ThreadFactory;

public class NamedThreadFactory implements ThreadFactory {

    private final String threadName;

    public NamedThreadFactory(String threadName) {
        this.threadName = "AR-" + threadName;
    }

    @Override
    public Thread newThread(Runnable runnable) {
        Thread thread = new Thread(runnable);

        thread.setName(threadName);

        return thread;
    }
}

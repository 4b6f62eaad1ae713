/*
 * Creates PriorityThreads named prefix-N, where N counts up from 1 for each factory; for example,
 * a factory named "img" yields img-1, then img-2. The atomic counter keeps names distinct when
 * threads are created concurrently.
 */
package com.yahoo.mobile.client.share.cache;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public class NamedThreadFactory implements ThreadFactory {

    private final AtomicInteger threadCounter = new AtomicInteger();
    private String namePrefix;

    public NamedThreadFactory(String name) {
        this.namePrefix = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new PriorityThread(r, namePrefix, threadCounter.incrementAndGet());
        return t;
    }
}

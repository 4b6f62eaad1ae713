/*
 * Stateless enum singleton used as a Dagger factory; every get() builds a new RxScheduler, and
 * with it a new looper thread.
 */
package com.yahoo.arrow;

import dagger.internal.Factory;

public enum RxSchedulerFactory implements Factory<RxScheduler> {
    INSTANCE;

    public static Factory<RxScheduler> getInstance() {
        return INSTANCE;
    }

    public RxScheduler newScheduler() {
        return new RxScheduler();
    }

    @Override public RxScheduler get() {
        return newScheduler();
    }
}

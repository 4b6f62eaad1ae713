/*
 * A thread named prefix-index whose target runs through PriorityRunnable.
 */
package com.yahoo.mobile.client.share.cache;

final class PriorityThread extends Thread {

    PriorityThread(Runnable target, String namePrefix, int index) {
        super(new PriorityRunnable(target), namePrefix + "-" + index);
    }
}

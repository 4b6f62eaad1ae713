/*
 * Runs once per batch posted by ImageLoader.scheduleBatch. It hands each batched CacheEntry's
 * bitmap or error to every listener-bearing container. It then empties the batch and nulls
 * batchRunnable, so the next response schedules a fresh run.
 */
package com.yahoo.arrow.imageloader;

class BatchDispatcher implements Runnable {
    final ImageLoader imageLoader;

    BatchDispatcher(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    @Override
    public void run() {
        for (CacheEntry CacheEntry : imageLoader.batched.values()) {
            for (ImageContainer container : CacheEntry.requests) {
                if (container.listener == null) {
                    // Nobody to notify for this container
                    continue;
                }
                if (CacheEntry.getError() == null) {
                    container.bitmap = CacheEntry.bitmap;
                    // The false flag tells listeners this delivery is asynchronous.
                    container.listener.onResponse(container, false);
                } else {
                    container.listener.onErrorResponse(CacheEntry.getError());
                }
            }
        }
        imageLoader.batched.clear();
        imageLoader.batchRunnable = null;
    }
}

package com.yahoo.mobile.client.android.snoopy;

class ForwardingStoreInitCallback implements com.b.a.d {

    final SnoopyEventSender tracker;

    ForwardingStoreInitCallback(SnoopyEventSender t) {
        tracker = t;
    }

    @Override
    public void a() {
        // The global param is set on the sender's main-thread handler, not on the calling thread.
        tracker.handler.post(new ForwardingStoreInitRunnable(this));
    }

    @Override
    public void b() {
        // No impl
    }
}

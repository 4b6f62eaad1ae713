/*
 * Receives chat envelopes for a ChatFragment and hands each one to a PresenceUpdateTask.
 */
package com.yahoo.arrow.homegrid;

import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.network.EnvelopeHandler;
import com.yahoo.arrow.network.pb.Chat;

class ChatEnvelopeListener extends EnvelopeHandler {
    final ChatFragment fragment;

    ChatEnvelopeListener(ChatFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handle(final Chat.PBChatEnvelope envelope) {
        // A new Handler on the main looper runs the task on the UI thread, whatever thread calls
        // handle.
        new Handler(Looper.getMainLooper()).post(new PresenceUpdateTask(this, envelope));
    }
}

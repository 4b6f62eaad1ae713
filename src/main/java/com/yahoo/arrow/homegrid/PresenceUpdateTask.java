/*
 * Applies a received presence envelope to the typing UI. Envelopes are dropped if the fragment is
 * detached or its typing view is not set yet. IDLE and TYPING envelopes for which isLocalEnvelope
 * holds set suppressTips to false or true, then refresh typing visibility. ONLINE is ignored, and
 * any other type is only logged.
 */
package com.yahoo.arrow.homegrid;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;
import com.yahoo.arrow.network.pb.Chat.PBChatPresence.PresenceType;

class PresenceUpdateTask implements Runnable {

  final ChatEnvelopeListener fragmentHolder;
  final PBChatEnvelope envelope;

  PresenceUpdateTask(ChatEnvelopeListener envelopeListener, PBChatEnvelope envelope) {
    this.fragmentHolder = envelopeListener;
    this.envelope = envelope;
  }

  @Override
  public void run() {
    if (fragmentHolder.fragment.isAdded()) {
      PresenceType presenceType = envelope.getPresence().getType();
      // A null typing view means the layout is not bound yet, so the envelope is dropped, not
      // retried.
      if (fragmentHolder.fragment.mIsTypingView == null) {
        Logger.debugLines(ChatFragment.TAG, "Received a presence but the view is not attached yet, " +
            "ignoring");
      } else if (presenceType == PresenceType.IDLE) {

        //clear UI showing typing
        if (fragmentHolder.fragment.isLocalEnvelope(envelope)) {
          // suppressTips is written before updateTypingVisibility is called.
          fragmentHolder.fragment.suppressTips = false;
          fragmentHolder.fragment.updateTypingVisibility();
        }

      } else if (presenceType == PresenceType.TYPING) {

        //show UI showing someone is typing
        if (fragmentHolder.fragment.isLocalEnvelope(envelope)) {
          // TYPING sets the flag and a later IDLE clears it, so tips stay suppressed between the
          // two.
          fragmentHolder.fragment.suppressTips = true;
          fragmentHolder.fragment.updateTypingVisibility();
        }

      } else if (presenceType == PresenceType.ONLINE) {
        // online presence needs no handling
      } else {
        Logger.debugLines(ChatFragment.TAG, "Unknown presence type: " + presenceType);
      }
    }
  }
}

/*
 * Handles chat envelopes that EnvelopeRouter delivers once start has registered the four handlers.
 * New and batched messages go through dispatchMessage: text is posted to the main thread for
 * storage, and receipts update read markers in DbCache on the calling thread. A single message and
 * a whole batch are each acknowledged through WebRtcChatManager with the envelope's QoS uuid. Room
 * enter and leave update contact flags, the chat state and presence. The injected fields must be
 * set before start runs.
 */
package com.yahoo.arrow.network;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.yahoo.arrow.CallStateMachine;
import com.yahoo.arrow.Clock;
import com.yahoo.arrow.Logger;
import com.yahoo.arrow.PresenceManager;
import com.yahoo.arrow.PresenceSender;
import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.cache.MessageTable;
import com.yahoo.arrow.friendui.AppPreferences;
import com.yahoo.arrow.friendui.StringUtils;
import com.yahoo.arrow.network.pb.Chat.PBChatEnvelope;
import com.yahoo.arrow.network.pb.Chat.PBChatMessageBatch;
import com.yahoo.arrow.network.pb.Chat.PBChatMessageNew;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public class ChatNetworkManager {

  private static final String TAG = ChatNetworkManager.class.getSimpleName();

  @Inject
  EnvelopeRouter router;
  @Inject
  MessageTable messageTable;
  @Inject
  WebRtcChatManager chatState;
  @Inject
  Clock clock;
  @Inject
  PresenceSender presenceSender;
  @Inject
  DbCache conversationStore;
  @Inject
  CallStateMachine callStateMachine;
  @Inject
  Context context;
  @Inject
  AppPreferences appPreferences;
  @Inject
  PresenceManager presenceManager;

  /**
   * A single main-looper handler is reused to post every text message.
   */
  private final Handler mainHandler = new Handler(Looper.getMainLooper());

  @Inject
  public ChatNetworkManager() {
  }

  /**
   * The ack goes out after dispatch even for unrecognized types, which dispatchMessage only logs.
   * Text storage is only posted, so the ack can be sent before the message is stored.
   */
  final void onMessageNew(PBChatEnvelope message) {
    Logger.debugLines(TAG, "Received MESSAGE_NEW from " + message.getUserID());

    Logger.debugLines(TAG, "Received MESSAGE_NEW from " + message.getUserID());

    PBChatMessageNew newMessage = message.getMessageNew();
    dispatchMessage(message.getUserID(), message.getRecipientUserID(), newMessage);
    chatState.sendAck(message.getQos().getUuid(), message.getUserID(), message.getRecipientUserID());
  }

  final void onRoomEnter(String currentUserId, String userId) {
    Logger.debugLines(TAG, "Received ROOM_ENTER from " + userId + " current chat: " + chatState.getRoomUserId());

    // A sender that is not a known contact is only logged and changes nothing.
    if (!conversationStore.hasContact(userId)) {
      Logger.warn(TAG, "Remote user not recognized: " + userId);

    } else {

      // Blocked senders are neither flagged nor entered into a room. Example: with room user "a",
      // an entry from "a" enters the room and resets last-read to 0. With a blank room, an entry
      // from "b" enters b's room without the reset. With room "a", an entry from "b" only flags b.
      boolean isBlocked = conversationStore.isBlocked(userId);

      if (!isBlocked)
        conversationStore.setFlagged(userId, true, clock.currentTimeMillis());

      if (userId.equals(chatState.getRoomUserId()) && !isBlocked) {
        chatState.onRoomEnter(userId);
        conversationStore.setLastReadTs(userId, 0);
      } else if (StringUtils.isNullOrBlank(chatState.getRoomUserId()) && !isBlocked) {
        chatState.onRoomEnter(userId);
      }

      // This check does not test isBlocked, and it reads the room user again after any onRoomEnter
      // call above.
      if (chatState.isVideoViewVisible() && userId.equals(chatState.getRoomUserId())) {
        if (!chatState.hasPendingMessages()) {
          // This posts to the same main looper as mainHandler, through a new Handler.
          new Handler(Looper.getMainLooper()).post(new DeferredSendTask(this, currentUserId, userId));
        }
      }
    }
  }

  private void dispatchMessage(String userId, String recipientUserId, PBChatMessageNew message) {
    switch (message.getType()) {
    case TEXT:

      // store text messages on the main thread
      mainHandler.post(new TextMessageTask(this, userId, message, recipientUserId));

      break;

    case RECEIPT:

      // update last-read
      int upTo = message.getReceipt().getReadMessageID();
      // Marks messages read up to the receipt's read message ID.
      conversationStore.markReadUpTo(DbCache.identity(userId), userId, recipientUserId, upTo, true);

      // update the last-seen time, if the sender is not the current room.
      if (!userId.equals(chatState.getRoomUserId())) {
        conversationStore.setLastReadTs(userId, clock.currentTimeMillis());
        conversationStore.markRead(DbCache.identity(userId), userId, recipientUserId);
      }

      break;

    default:
      Logger.error(TAG, "Unrecognized type: " + message.getType().name());
      break;
    }
  }

  /**
   * Each inner envelope is dispatched with its own sender and recipient IDs. The whole batch gets
   * one ack built from the outer envelope, and an empty batch is still acknowledged.
   */
  final void onMessageBatch(PBChatEnvelope message) {
    Logger.debugLines(TAG, "Received MESSAGE_BATCH from " + message.getUserID());

    PBChatMessageBatch data = message.getMessageBatch();
    for (int i = 0; i < data.getEnvelopesCount(); i++) {
      PBChatEnvelope next = data.getEnvelopes(i);
      dispatchMessage(next.getUserID(), next.getRecipientUserID(), next.getMessageNew());
    }

    chatState.sendAck(message.getQos().getUuid(), message.getUserID(), message.getRecipientUserID());
  }

  final void onRoomLeave(PBChatEnvelope message) {
    Logger.debugLines(TAG, "Received ROOM_LEAVE from " + message.getUserID());

    // Monitoring stops only when the leaving user is the open room user, but presence is updated
    // for any sender.
    if (message.getUserID().equals(chatState.getRoomUserId())) {
      chatState.stopMonitoring();
    }

    presenceManager.onStoppedCalling(message.getUserID(), true);
  }

  /**
   * The IDs returned by the router are discarded, so these four handlers cannot later be removed
   * with unregisterHandler.
   */
  public void start() {
    router.registerMessageNewHandler(new MessageNewHandler(this));

    router.registerMessageBatchHandler(new MessageBatchHandler(this));

    router.registerPresenceHandler(new RoomEnterHandler(this));

    router.registerRoomLeaveHandler(new RoomLeaveHandler(this));
  }
}

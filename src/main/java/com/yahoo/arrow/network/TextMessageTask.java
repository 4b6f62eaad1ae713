/*
 * Main-thread task that stores one received text message through DbCache.addMessage. It passes the
 * sender's identity, the body, the recipient, the message's own timestamp, the sender ID, the
 * local receive time from the injected clock, the message ID and false, in that argument order.
 */
package com.yahoo.arrow.network;

import com.yahoo.arrow.cache.DbCache;
import com.yahoo.arrow.network.pb.Chat.PBChatMessageNew;

class TextMessageTask implements Runnable {
  final ChatNetworkManager manager;
  final String userId;
  final PBChatMessageNew message;
  final String recipientUserId;

  TextMessageTask(ChatNetworkManager manager, String userId, PBChatMessageNew message, String recipientUserId) {
    this.manager = manager;
    this.userId = userId;
    this.message = message;
    this.recipientUserId = recipientUserId;
  }

  @Override
  public void run() {
    manager.conversationStore.addMessage(DbCache.identity(userId), message.getText().getBody(), recipientUserId, message.getTimestamp(), userId, manager.clock
      .currentTimeMillis(), message.getMessageID(), false);
  }
}

package com.yahoo.arrow.cache;

class AddMessageTask implements Runnable {
    final ContactsDatabase database;
    final String chatId;
    final String messageId;
    final int messageType;
    final String sender;
    final long timestamp;
    final int animationLevel;
    final boolean isRead;

    AddMessageTask(ContactsDatabase database,
                   String chatId,
                   String messageId,
                   int messageType,
                   String sender,
                   long timestamp,
                   int animationLevel,
                   boolean isRead) {
        this.database = database;
        this.chatId = chatId;
        this.messageId = messageId;
        this.messageType = messageType;
        this.sender = sender;
        this.timestamp = timestamp;
        this.animationLevel = animationLevel;
        this.isRead = isRead;
    }

    @Override
    public void run() {
        // getWritableDatabase is called here, on the executor thread, so any first open, onCreate
        // or onUpgrade the helper runs happens off the caller's thread.
        MessageTable.insertMessage(database.getWritableDatabase(), chatId, messageId, messageType,
                sender, timestamp, animationLevel, isRead);
    }
}

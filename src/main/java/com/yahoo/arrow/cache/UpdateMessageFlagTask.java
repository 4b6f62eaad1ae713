/*
 * Queued by ContactsDatabase.updateMessageFlag; when run, it passes its four stored values to
 * MessageTable.markReadUpTo on the writable database, on the executor thread rather than the
 * caller's.
 */
package com.yahoo.arrow.cache;

class UpdateMessageFlagTask implements Runnable {
    final ContactsDatabase database;
    final String chatId;
    final String messageId;
    final int lineCount;
    final boolean flag;

    UpdateMessageFlagTask(
            ContactsDatabase database,
            String chatId,
            String messageId,
            int lineCount,
            boolean flag) {

        this.database = database;
        this.chatId = chatId;
        this.messageId = messageId;
        this.lineCount = lineCount;
        this.flag = flag;
    }

    @Override
    public void run() {
        MessageTable.markReadUpTo(database.getWritableDatabase(), chatId, messageId, lineCount, flag);
    }
}

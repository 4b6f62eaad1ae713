/*
 * Carries the arguments for one MessageTable.updateRead call and replays them when run.
 * ContactsDatabase.addMessageFlag uses it to queue that write on its executor rather than run it
 * on the caller's thread.
 */
package com.yahoo.arrow.cache;

class AddMessageFlagTask implements Runnable {
    final ContactsDatabase database;
    final String chatId;
    final String messageId;
    final int lineCount;
    final boolean flag;

    AddMessageFlagTask(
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
        MessageTable.updateRead(database.getWritableDatabase(), chatId, messageId, lineCount, flag);
    }
}

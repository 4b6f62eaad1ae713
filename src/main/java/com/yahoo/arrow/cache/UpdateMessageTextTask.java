/*
 * Queued by ContactsDatabase.setMessageText; when run, it hands the stored message id and text to
 * MessageTable.deleteRead on the writable database.
 */
package com.yahoo.arrow.cache;

class UpdateMessageTextTask implements Runnable {
    final ContactsDatabase database;
    final String messageId;
    final String text;

    UpdateMessageTextTask(ContactsDatabase database, String messageId, String text) {
        this.database = database;
        this.messageId = messageId;
        this.text = text;
    }
    @Override
    public void run() {
        MessageTable.deleteRead(database.getWritableDatabase(), messageId, text);
    }
}

/*
 * When run, stores the timestamp in the contact's last_message_ts column through
 * ContactDao.updateLastMessageTs; nothing changes if no row has that id.
 */
package com.yahoo.arrow.cache;

class SetLastMessageTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final long timestamp;

    SetLastMessageTask(ContactsDatabase database, String contactId, long timestamp) {
        this.database = database;
        this.contactId = contactId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ContactDao.updateLastMessageTs(database.getWritableDatabase(), contactId, timestamp);
    }
}

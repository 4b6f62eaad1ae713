/*
 * When run, writes the timestamp into the contact's last_read_ts column through
 * ContactDao.updateLastReadTs; an unknown id updates no row.
 */
package com.yahoo.arrow.cache;

class SetLastReadTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final long timestamp;

    SetLastReadTask(ContactsDatabase database, String contactId, long timestamp) {
        this.database = database;
        this.contactId = contactId;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ContactDao.updateLastReadTs(database.getWritableDatabase(), contactId, timestamp);
    }
}

/*
 * When run, sets one contact's calling flag and last call time through ContactDao.updateCalling,
 * using two separate UPDATE statements; an id with no row changes nothing.
 */
package com.yahoo.arrow.cache;

class SetCallingTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final boolean calling;
    final long timestamp;

    SetCallingTask(ContactsDatabase database, String contactId, boolean calling, long timestamp) {
        this.database = database;
        this.contactId = contactId;
        this.calling = calling;
        this.timestamp = timestamp;
    }

    @Override
    public void run() {
        ContactDao.updateCalling(database.getWritableDatabase(), contactId, calling, timestamp);
    }
}

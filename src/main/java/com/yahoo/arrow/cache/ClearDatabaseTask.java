/*
 * Empties the contacts table and then the message store when run; no transaction spans the two
 * calls, so if the second fails the contacts are already gone.
 */
package com.yahoo.arrow.cache;

class ClearDatabaseTask implements Runnable {
    final ContactsDatabase database;

    ClearDatabaseTask(ContactsDatabase database) {
        this.database = database;
    }
    @Override
    public void run() {
        ContactDao.deleteAllContacts(database.getWritableDatabase());
        MessageTable.clearMessages(database.getWritableDatabase());
    }
}

/*
 * Deletes every contacts row when the executor runs it; unlike ClearDatabaseTask, it leaves
 * message rows in place.
 */
package com.yahoo.arrow.cache;

class ClearContactsTask implements Runnable {
    final ContactsDatabase database;

    ClearContactsTask(ContactsDatabase database) {
        this.database = database;
    }

    @Override
    public void run() {
        ContactDao.deleteAllContacts(database.getWritableDatabase());
    }
}

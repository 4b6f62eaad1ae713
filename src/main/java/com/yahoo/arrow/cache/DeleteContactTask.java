/*
 * Removes one contact row by id when the executor runs it; an unknown id deletes nothing and
 * raises no error.
 */
package com.yahoo.arrow.cache;

class DeleteContactTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;

    DeleteContactTask(ContactsDatabase database, String contactId) {
        this.database = database;
        this.contactId = contactId;
    }
    @Override
    public void run() {
        ContactDao.deleteContact(database.getWritableDatabase(), contactId);
    }
}

/*
 * When run, replaces every stored contact with the given list through
 * ContactsDatabase.rewriteContacts, which keeps stored flags and times for contacts already
 * present.
 */
package com.yahoo.arrow.cache;

import com.yahoo.arrow.friend.Friend;

import java.util.List;

class ReplaceContactsTask implements Runnable {
    final ContactsDatabase database;
    final List<Friend> contacts;

    ReplaceContactsTask(ContactsDatabase database, List<Friend> contacts) {
        this.database = database;
        this.contacts = contacts;
    }
    @Override
    public void run() {
        database.rewriteContacts(database.getWritableDatabase(), contacts);
    }
}

/*
 * Queued by ContactsDatabase.insertContact; when run, it writes one contact through
 * ContactDao.insertContact on the writable database.
 */
package com.yahoo.arrow.cache;

class InsertContactTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final String username;
    final String nickname;
    final String smallProfilePic;
    final String largeProfilePic;
    final long userAddedTs;
    final long serverTs;

    InsertContactTask(
            ContactsDatabase database,
            String contactId,
            String username,
            String nickname,
            String smallProfilePic,
            String largeProfilePic,
            long userAddedTs, long serverTs) {
        this.database = database;
        this.contactId = contactId;
        this.username = username;
        this.nickname = nickname;
        this.smallProfilePic = smallProfilePic;
        this.largeProfilePic = largeProfilePic;
        this.userAddedTs = userAddedTs;
        this.serverTs = serverTs;
    }

    @Override
    public void run() {
        // The contacts table replaces a row on a duplicate _id, and the stored row is read first.
        // So re-inserting a known contact updates its names and pictures but keeps its flag and
        // local times.
        ContactDao.insertContact(database.getWritableDatabase(), contactId, username, nickname, smallProfilePic, largeProfilePic,
                userAddedTs, serverTs);
    }
}

/*
 * Queued by ContactsDatabase.setStatus; when run, it writes the given text into the contact's
 * nickname column, and a null nickname throws inside ContactDao.updateField.
 */
package com.yahoo.arrow.cache;

class SetNicknameTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final String nickname;

    SetNicknameTask(ContactsDatabase database, String contactId, String nickname) {
        this.database = database;
        this.contactId = contactId;
        this.nickname = nickname;
    }
    @Override
    public void run() {
        ContactDao.updateNickname(database.getWritableDatabase(), contactId, nickname);
    }
}

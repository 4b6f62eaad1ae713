/*
 * When run, writes both picture columns for one contact through ContactDao.updateProfilePics. A
 * null picture is stored as NULL rather than skipped, so passing only one picture clears the
 * other.
 */
package com.yahoo.arrow.cache;

class UpdateProfilePicsTask implements Runnable {
    final ContactsDatabase database;
    final String contactId;
    final String smallProfilePic;
    final String largeProfilePic;

    UpdateProfilePicsTask(
            ContactsDatabase database,
            String contactId,
            String smallProfilePic,
            String largeProfilePic) {

        this.database = database;
        this.contactId = contactId;
        this.smallProfilePic = smallProfilePic;
        this.largeProfilePic = largeProfilePic;
    }

    @Override
    public void run() {
        ContactDao.updateProfilePics(database.getWritableDatabase(), contactId, smallProfilePic,
                largeProfilePic);
    }
}

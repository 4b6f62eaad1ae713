/*
 * Defers a contact search so ContactsDatabase can run it through executeCallable. call and
 * runSearch both run ContactDao.searchContacts with the stored database and term, on whichever
 * thread invokes them.
 */
package com.yahoo.arrow.cache;

import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.friend.Friend;

import java.util.List;
import java.util.concurrent.Callable;

final class ContactSearchCallable implements Callable {
    final SQLiteDatabase database;
    final String query;

    ContactSearchCallable(SQLiteDatabase database, String query) {
        this.database = database;
        this.query = query;
    }

    public List<Friend> runSearch() {
        return ContactDao.searchContacts(database, query);
    }

    @Override
    public Object call() {
        return runSearch();
    }
}

/*
 * Reads and writes the contacts table through a SQLiteDatabase the caller passes in, keeping no
 * state beyond column and log constants. Writes use ContentValues with "_id IS ?" selections, and
 * searches splice an escaped term into a LIKE selection. Rows come back through the CursorReader
 * helpers and are turned into Friend objects by FriendBuilder. Inserts rely on the table's
 * replace-on-conflict rule and on buildContactValues reading the stored row first, so re-adding a
 * known contact keeps its locally tracked flag and times.
 */
package com.yahoo.arrow.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendBuilder;
import com.yahoo.arrow.friendui.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

public class ContactDao extends CursorReader {
    private static final String logTag = ContactDao.class.getSimpleName();

    /**
     * Projection used by every read here; readContact looks each column up by name, so any column
     * it asks for must be listed or getColumnIndexOrThrow throws.
     */
    private static final String[] contactColumns = {
        "_id",
        "username",
        "nickname",
        "smallProfilePic",
        "largeProfilePic",
        "last_message_ts",
        "is_calling",
        "last_call_ts",
        "user_added_ts",
        "last_read_ts",
        "server_ts"
    };

    /**
     * Builds the row to write for one contact after first reading the stored row for contactId.
     * When a stored row exists, its calling flag and its call, message, read and added times
     * overwrite the values given, so the caller's userAddedTs only counts for a new contact.
     * Example: a stored contact with last_call_ts 500 still has 500 after being rebuilt here.
     */
    static ContentValues buildContactValues(
            SQLiteDatabase db,
            String contactId,
            String username,
            String nickname,
            String smallProfilePic,
            String largeProfilePic,
            long userAddedTs, long serverTs) {

        Friend imported = queryContact(db, contactId);
        ContentValues contactValues = new ContentValues();
        contactValues.put("_id", contactId);
        contactValues.put("username", username);
        contactValues.put("nickname", nickname);
        contactValues.put("smallProfilePic", smallProfilePic);
        contactValues.put("largeProfilePic", largeProfilePic);
        contactValues.put("user_added_ts", userAddedTs);
        contactValues.put("server_ts", serverTs);

        if (imported != null) {
            contactValues.put("is_calling", imported.isFlagged());
            contactValues.put("last_call_ts",
                    imported.getLastCallTime());
            contactValues.put("last_message_ts",
                    imported.getLastMessageTime());
            contactValues.put("user_added_ts",
                    imported.getLastEventTime());
            contactValues.put("last_read_ts", imported.getLastSeenTime());
        }

        return contactValues;
    }

    /**
     * Maps the cursor's current row to a Friend; any timestamp the cursor returns as null becomes
     * 0, matching the column defaults in createContactsTable.
     */
    private static Friend readContact(Cursor cursor) {
        final String username = getString(cursor, "username");
        final String userId = getString(cursor, "_id");
        final String nickname = getString(cursor, "nickname");
        final String smallProfilePic = getString(cursor, "smallProfilePic");
        final String largeProfilePic = getString(cursor, "largeProfilePic");
        final Long serverTs = getLong(cursor, "server_ts");
        final Boolean flagged = getBoolean(cursor, "is_calling");
        final Long callTime = getLong(cursor, "last_call_ts");
        final Long msgTime = getLong(cursor, "last_message_ts");
        final Long eventTime = getLong(cursor, "user_added_ts");
        final Long seenTime = getLong(cursor, "last_read_ts");

        return new FriendBuilder(username, userId).setNickname(nickname)
                .setSmallPic(smallProfilePic)
                .setLargePic(largeProfilePic)
                .setServerTimestamp(serverTs != null ? serverTs : 0L)
                .setFlagged(flagged != null ? flagged : false)
                .setLastCallTime(callTime != null ? callTime : 0L)
                .setLastMessageTime(msgTime != null ? msgTime : 0L)
                .setLastEventTime(eventTime != null ? eventTime : 0L)
                .setLastSeenTime(seenTime != null ? seenTime : 0L)
                .build();
    }

    /**
     * DatabaseUtils.sqlEscapeString wraps the text in single quotes and doubles each quote inside
     * it: O'Neil becomes 'O''Neil', and with trim false the result is O''Neil, ready to place
     * inside a LIKE literal. Null or blank input skips escaping and becomes just the two quotes,
     * which the strip then removes.
     */
    private static String escapeSqlString(String s, boolean trim) {
        String esc;
        if (!StringUtils.isNullOrBlank(s)) {
            esc = DatabaseUtils.sqlEscapeString(s);
        } else {
            esc = "''";
        }
        // Unless trim is set, the enclosing quotes are removed
        if (!trim && esc != null && esc.length() >= 2) {
            esc = esc.substring(1, esc.length() - 1);
        }
        return esc;
    }

    /**
     * The table-level UNIQUE (_id) ON CONFLICT REPLACE makes a plain insert with an existing _id
     * delete the old row and store the new one, so insertContact and insertContacts act as
     * upserts.
     */
    public static void createContactsTable(SQLiteDatabase db) {
        String sql = "CREATE TABLE IF NOT EXISTS contacts"
                + " (_id TEXT PRIMARY KEY, "
                + "username TEXT NOT NULL, "
                + "nickname TEXT, "
                + "smallProfilePic TEXT, "
                + "largeProfilePic TEXT, "
                + "is_calling BOOLEAN DEFAULT FALSE,"
                + "last_message_ts INTEGER DEFAULT 0,"
                + "last_call_ts INTEGER DEFAULT 0,"
                + "user_added_ts INTEGER DEFAULT 0,"
                + "last_read_ts INTEGER DEFAULT 0,"
                + "server_ts INTEGER DEFAULT 0,"
                + "UNIQUE (_id) ON CONFLICT REPLACE" + ")";

        db.execSQL(sql);
    }

    static void updateLastMessageTs(SQLiteDatabase db, String userId, long lastMessageTimeSecs) {
        updateField(db, userId, lastMessageTimeSecs, "last_message_ts");
    }

    /**
     * Writes value.toString() into one column of the row whose _id matches, so value must not be
     * null. An absent userId updates no row. SQLite column affinity turns numeric text back into
     * integers in INTEGER columns.
     */
    public static <T> void updateField(SQLiteDatabase db, String userId, T value, String column){
        ContentValues values = new ContentValues();
        values.put(column, value.toString());
        db.update("contacts", values,
                "_id IS ?", new String[] {userId});
    }

    static void updateNickname(SQLiteDatabase db, String userId, String status) {
        updateField(db, userId, status, "nickname");
    }

    static void updateProfilePics(
            SQLiteDatabase db,
            String userId,
            String smallProfilePic,
            String largeProfilePic) {

        ContentValues values = new ContentValues();
        values.put("_id", userId);
        values.put("smallProfilePic", smallProfilePic);
        values.put("largeProfilePic", largeProfilePic);
        db.update("contacts", values,
                "_id IS ?", new String[] {userId});
    }

    static void updateCalling(
            SQLiteDatabase db,
            String userId,
            boolean isCalling,
            long callTimeSecs) {

        updateBooleanField(db, userId, isCalling, "is_calling");
        updateField(db, userId, callTimeSecs, "last_call_ts");
    }

    /**
     * Stores 1 or 0; getBoolean reads the column back as a long and treats only 1 as true.
     */
    public static void updateBooleanField(SQLiteDatabase db, String userId, boolean value, String column){
        ContentValues values = new ContentValues();
        values.put(column, value ? "1" : "0");
        db.update("contacts", values,
                "_id IS ?", new String[] {userId});
    }

    /**
     * Inserts row by row with no enclosing transaction; because of the REPLACE rule, an id that
     * appears twice in the list ends up holding its last row.
     */
    static void insertContacts(SQLiteDatabase db, List<ContentValues> valuesList) {
        for (ContentValues contactValues : valuesList) {
            db.insert("contacts", null, contactValues);
        }
    }

    /**
     * Wraps the search in a Callable without running it; a null query ends as an empty selection
     * in searchContacts, which returns every contact.
     */
    static Callable<List<Friend>> createContactQuery(SQLiteDatabase db, String query) {
        return new ContactSearchCallable(db, query);
    }

    public static void deleteAllContacts(SQLiteDatabase db) {
        ContactDao.execLogged(db, "DELETE FROM contacts");
    }

    static void updateLastReadTs(SQLiteDatabase db, String userId, final long ts) {
        updateField(db, userId, ts, "last_read_ts");
    }

    /**
     * Because buildContactValues reads the stored row first, inserting a known contact replaces
     * its names and pictures but keeps its flag and local times.
     */
    static void insertContact(SQLiteDatabase db, String contactId, String username,
                              String nickname, String smallProfilePic, String largeProfilePic,
                              long userAddedTs, long serverTs) {
        ContentValues values = buildContactValues(db, contactId, username, nickname, smallProfilePic, largeProfilePic,
                userAddedTs, serverTs);
        db.insert("contacts", null, values);
    }

    public static void deleteContact(SQLiteDatabase db, String userId) {
        db.delete("contacts",
                "_id IS ?",
                new String [] {userId});
    }

    /**
     * Returns the first row for contactId, or null when there is none; the cursor is closed in
     * every case, including when readContact throws.
     */
    private static Friend queryContact(SQLiteDatabase db, String contactId) {
        Cursor cursor = null;

        try {
            cursor = db.query("contacts", contactColumns,
                    "_id IS ?",
                    new String[] {contactId},
                    null, null, null);
            return cursor.moveToFirst() ? readContact(cursor) : null;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    /**
     * Matches usernames that start with the term and nicknames that contain it: for al the
     * selection is username LIKE 'al%' OR nickname LIKE '%al%'. A null or blank term leaves an
     * empty selection, which selects every contact. Results are sorted in Friend's natural order.
     */
    static List<Friend> searchContacts(SQLiteDatabase db, String searchTerm) {
        String escaped = escapeSqlString(searchTerm, false);
        Cursor cursor = null;

        try {
            cursor = db.query("contacts", contactColumns,
                    (StringUtils.isNullOrBlank(escaped) ? "" :
                    ("username LIKE '" + escaped + "%' OR ") +
                    ("nickname LIKE '%" + escaped + "%'")),
                    new String[] {}, null, null, null);

            final List<Friend> contacts = new ArrayList<>();
            if (cursor.moveToFirst()) {
                do {
                    contacts.add(readContact(cursor));
                } while (cursor.moveToNext());
            }
            Collections.sort(contacts);

            return contacts;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

}

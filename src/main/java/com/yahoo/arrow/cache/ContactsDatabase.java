/*
 * Owns the SQLite file Arrow.db at schema version 24 and fronts the contacts and message caches.
 * Each write method wraps its arguments in a task object and submits it to the injected executor;
 * that task's thread opens the writable database and calls ContactDao or MessageTable. getContacts
 * and getMessages instead run synchronously on the calling thread through executeCallable.
 * onCreate calls MessageTable.createTable and ContactDao.createContactsTable, and onUpgrade moves
 * an existing file forward one version step at a time.
 */
package com.yahoo.arrow.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;

import com.yahoo.arrow.Logger;
import com.yahoo.arrow.analytics.CrashReporter;
import com.yahoo.arrow.friend.Friend;
import com.yahoo.arrow.friend.FriendSummary;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import javax.inject.Inject;
import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
public class ContactsDatabase extends SQLiteOpenHelper implements CacheUpdater {
    private static final String logTag = ContactsDatabase.class.getSimpleName();
    private final CrashReporter errorReporter;
    private final ExecutorService executor;

    @Inject
    public ContactsDatabase(
            Context context,
            @Named("Database") ExecutorService executor,
            CrashReporter analytics) {

        // Version 24 is the target onUpgrade migrates toward; raising it needs a matching
        // oldVersion step there.
        super(context, "Arrow.db", null, 24);
        this.executor = executor;
        this.errorReporter = analytics;
    }

    /**
     * Runs the callable on the current thread and returns its result, or null when the callable is
     * null; any exception it throws passes to the caller.
     */
    private <T> T executeCallable(Callable<T> callable) throws Exception {
        if (callable != null) {
            return callable.call();
        }
        return null;
    }

    /**
     * A null search term makes ContactDao.searchContacts select every row, so this returns all
     * contacts, sorted.
     */
    private List<Friend> readAllContacts(SQLiteDatabase db) throws Exception {
        return executeCallable(ContactDao.createContactQuery(db, null));
    }

    /**
     * Used by onUpgrade. A missing table is logged and reported as an IllegalStateException but
     * not thrown, so the upgrade continues; an existing column is left as it is, so the step can
     * run again without error.
     */
    private void addColumnIfMissing(SQLiteDatabase db, String tableName, String columnName, String columnType) {
        if (!tableExists(db, tableName)) {
            String msg = "Table '" + tableName + "' doesn't exist; can't add column '" + columnName + "'.";
            Logger.error(logTag, msg);
            errorReporter.reportException(new IllegalStateException(msg));
        } else if (!columnExists(db, tableName, columnName)) {
            db.execSQL("ALTER TABLE " + tableName + " ADD COLUMN " + columnName + " " + columnType);
        }
    }

    /**
     * Builds every row before deleting anything, because buildContactValues reads each contact's
     * stored row to carry over its flag and times; deleting first would lose them. No transaction
     * is opened here around the delete and inserts.
     */
    void rewriteContacts(SQLiteDatabase db, List<Friend> contacts) {
        List<ContentValues> values = new ArrayList<>();
        for (Friend f : contacts) {
            values.add(ContactDao.buildContactValues(db,
                    f.getId(),
                    f.getUsername(),
                    f.getNickname(),
                    f.getSmallPic(),
                    f.getLargePic(),
                    f.getLastEventTime(),
                    f.getServerTimestamp()));
        }
        ContactDao.deleteAllContacts(db);
        ContactDao.insertContacts(db, values);
    }

    /**
     * The returned Future is discarded, so an exception thrown inside a task stays in that Future
     * and never reaches the caller.
     */
    private void submitTask(Runnable task) {
        executor.submit(task);
    }

    private boolean tableExists(SQLiteDatabase db, String tableName) {
        // Looks the name up in sqlite_master; a cursor with at least one row means the table
        // exists. The name is spliced into the SQL text, so it must be a plain table name.
        String query = "SELECT name FROM sqlite_master WHERE type =  'table' AND name = '" + tableName + "'";
        Cursor c = db.rawQuery(query, null);
        try {
            return c.moveToFirst();
        } finally {
            c.close();
        }
    }

    private boolean columnExists(SQLiteDatabase db, String tableName, String columnName) {
        boolean exists = false;
        try {
            // SQLite refuses to compile a SELECT that names an unknown column, so reaching the
            // next line means the column exists; any SQLiteException, not only a missing column,
            // reads as false.
            db.rawQuery("SELECT " + columnName + " FROM " + tableName, null).close();
            exists = true;
        } catch(SQLiteException e) {
            // ignore
        }
        return exists;
    }

    private void dropTable(SQLiteDatabase db, String tableName) {
        try {
            // There is no IF EXISTS, so dropping an absent table throws; the catch turns that into
            // a warning and the upgrade goes on.
            db.execSQL("DROP TABLE " + tableName);
        } catch (SQLException e) {
            Logger.warn(logTag, "Couldn't DROP TABLE " + tableName, e);
        }
    }

    /**
     * Each public write from here returns as soon as its task is queued; the change lands later,
     * on the executor thread.
     */
    public void clearAllData() {
        submitTask(new ClearDatabaseTask(this));
    }

    public void deleteContact(final String userId) {
        submitTask(new DeleteContactTask(this, userId));
    }

    public void setLastReadTs(final String userId, final long ts) {
        submitTask(new SetLastReadTask(this, userId, ts));
    }

    @Override
    public void setStatus(String userId, String status) {
        submitTask(new SetNicknameTask(this, userId, status));
    }

    public void updateProfilePics(String userId, String smallProfilePic, String largeProfilePic) {
        submitTask(new UpdateProfilePicsTask(this, userId, smallProfilePic, largeProfilePic));
    }

    public void addMessage(
            String senderId,
            String receiverId,
            final String messageId,
            final int lineCount,
            final String message,
            final long timestamp,
            final int animationState,
            final boolean read) {

        submitTask(new AddMessageTask(this, receiverId, messageId, lineCount, message, timestamp,
                animationState, read));
    }

    public void addMessageFlag(
            String senderId,
            String receiverId,
            String messageId,
            int messageFlag,
            boolean read) {

        submitTask(new AddMessageFlagTask(this, receiverId, messageId, messageFlag, read));
    }

    public void insertContact(final String userId,
                              final String username,
                              final String status,
                              final String smallPic,
                              final String largePic,
                              final long userAddedTs,
                              final long serverTs) {

        submitTask(new InsertContactTask(this, userId, username, status, smallPic, largePic,
                userAddedTs, serverTs));
    }

    public void setCalling(final String userId, final boolean isCalling, final long callTimeSecs) {
        submitTask(new SetCallingTask(this, userId, isCalling, callTimeSecs));
    }

    public void replaceContacts(final List<Friend> contactList) {
        submitTask(new ReplaceContactsTask(this, contactList));
    }

    public List<Friend> getContacts() throws Exception {
        return readAllContacts(getReadableDatabase());
    }

    /**
     * Runs on the caller's thread; getReadableDatabase may first open the file and run onCreate or
     * onUpgrade.
     */
    public List<FriendSummary> getMessages(String contactId) throws Exception {
        Callable<List<FriendSummary>> query = MessageTable.queryMessages(getReadableDatabase(), contactId);
        return executeCallable(query);
    }

    public void setLastMessageTs(final String userId, final long ts) {
        submitTask(new SetLastMessageTask(this, userId, ts));
    }

    public void setMessageText(final String senderName, final String msgId, final String text) {
        submitTask(new UpdateMessageTextTask(this, msgId, text));
    }

    public void updateMessageFlag(
            final String sessionId,
            final String messageId,
            final String partId,
            final int messageFlag,
            final boolean read) {

        submitTask(new UpdateMessageFlagTask(this, messageId, partId, messageFlag, read));
    }

    public void clearContacts() {
        submitTask(new ClearContactsTask(this));
    }

    /**
     * SQLiteOpenHelper calls this for a new file, and onUpgrade calls it again after dropping both
     * tables.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        MessageTable.createTable(db);
        ContactDao.createContactsTable(db);
    }

    /**
     * Steps are chosen by oldVersion: each step runs for databases older than it.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Files older than 16 are not migrated: both cache tables are dropped and rebuilt empty.
        if (oldVersion < 16) {
            for (String tableName : new String[]{"contacts", "message"}) {
                dropTable(db, tableName);
            }
            onCreate(db);

        } else {

            // This is the only step that uses <=, so a version-16 file also drops these legacy
            // tables. Example: oldVersion 20 skips this and every step up to 20, then runs 21, 22,
            // 23 and 24.
            if (oldVersion <= 16) {
                dropTable(db, "friends");
                dropTable(db, "room");
            }

            if (oldVersion < 17) {
                addColumnIfMissing(db, "contacts",
                        "smallProfilePic", "TEXT");

                addColumnIfMissing(db, "contacts",
                        "largeProfilePic", "TEXT");
            }

            if (oldVersion < 18) {
                addColumnIfMissing(db, "contacts",
                        "user_added_ts", "INTEGER DEFAULT 0");
            }

            if (oldVersion < 19) {
                addColumnIfMissing(db, "message",
                        "animation_level",
                        "INTEGER DEFAULT 0");

                addColumnIfMissing(db, "message",
                        "line_count", "INTEGER DEFAULT 1");
            }

            if (oldVersion < 20) {
                addColumnIfMissing(db, "message",
                        "message_id",
                        "INTEGER DEFAULT 0");
            }

            if (oldVersion < 21) {
                addColumnIfMissing(db, "contacts",
                        "last_read_ts", "INTEGER DEFAULT 0");
            }

            if (oldVersion < 22) {
                addColumnIfMissing(db, "contacts",
                        "server_ts", "INTEGER DEFAULT 0");
            }

            // Rebuilds contacts with the current schema. The old rows are read first, and if that
            // fails the list stays empty. The finally block always drops and recreates the table,
            // then rewrites whatever was read. Since the new table is empty, buildContactValues
            // finds no stored row, so only ids, names, pictures, added time and server time carry
            // over and the other columns take their defaults.
            if (oldVersion < 23) {
                List<Friend> friendList = new ArrayList<>();
                try {
                    friendList.addAll(readAllContacts(db));
                } catch (Exception e) {
                    Logger.error(logTag, "Error reading contacts for migration 23.", e);
                    errorReporter.reportException(e);
                } finally {
                    dropTable(db, "contacts");
                    ContactDao.createContactsTable(db);
                    rewriteContacts(db, friendList);
                }
            }

            if (oldVersion < 24) {
                addColumnIfMissing(db, "message",
                        "read", "INTEGER DEFAULT 0");
            }
        }
    }
}

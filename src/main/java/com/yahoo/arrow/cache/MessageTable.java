/*
 * Holds the SQL for the message table: creating it, inserting rows, updating the read flag for one
 * message id or all ids up to a value, deleting read rows, and mapping a cursor row back to a
 * FriendSummary. Methods take an open SQLiteDatabase and run at once, except queryMessages, which
 * returns a MessageQuery to run later.
 */
package com.yahoo.arrow.cache;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.friend.FriendSummary;

import java.util.List;
import java.util.concurrent.Callable;

import javax.inject.Inject;

public class MessageTable extends CursorReader {
    private static final String TAG = MessageTable.class.getSimpleName();

    @Inject
    public MessageTable() {}

    static void createTable(SQLiteDatabase db) {
        // _id autoincrements, and UNIQUE ... ON CONFLICT REPLACE makes a row with an existing _id
        // replace the old one. sender_id and room are NOT NULL, so a row with either missing is
        // rejected.
        execLogged(
                db,
                "CREATE TABLE message (_id INTEGER PRIMARY KEY AUTOINCREMENT,date_created INTEGER,delivery_state INTEGER,sender_id TEXT NOT NULL,sort_time INTEGER,room TEXT NOT NULL,animation_level INTEGER DEFAULT 0,line_count INTEGER DEFAULT 1,body TEXT,message_id INTEGER DEFAULT 0,read INTEGER DEFAULT 0,UNIQUE (_id) ON CONFLICT REPLACE)");
    }

    public static void deleteRead(SQLiteDatabase db, String room, String sender_id) {
        // Read rows are those with read = 1, since insertMessage and updateRead store the flag as
        // 1 or 0.
        db.delete("message", "room IS ? AND sender_id IS ? AND read = 1", new String[]{room, sender_id});
    }

    static void insertMessage(SQLiteDatabase db, String body, String room, int date_created, String sender_id, long sort_time, int message_id, boolean read) {
        ContentValues values = new ContentValues();
        values.put("body", body);
        values.put("room", room);
        values.put("sort_time", boxed(sort_time));
        values.put("date_created", boxed(date_created));
        values.put("sender_id", sender_id);
        // New rows start with delivery_state 0; animation_level and line_count take their column
        // defaults.
        values.put("delivery_state", boxed(0L));
        values.put("message_id", Integer.valueOf(message_id));
        values.put("read", Integer.valueOf(read ? 1 : 0));
        db.insert("message", null, values);
    }

    public static void updateRead(SQLiteDatabase db, String room, String sender_id, int message_id, boolean read) {
        ContentValues values = new ContentValues();
        values.put("read", Integer.valueOf(read ? 1 : 0));
        // Matches one message_id exactly; the id is bound as a string.
        db.update("message", values, "room IS ? AND sender_id IS ? AND message_id = ?", new String[]{room, sender_id, Integer.toString(message_id)});
    }

    static FriendSummary fromCursor(Cursor cursor) {
        // Arguments follow the same order as the FriendSummary constructor call in
        // DbCache.addMessage.
        return new FriendSummary(getString(cursor, "body"), getLong(cursor, "date_created"), getString(cursor, "sender_id"), getLong(cursor, "sort_time"), getString(cursor, "room"), getInt(cursor, "message_id"), getBoolean(cursor, "read"));
    }

    static Callable<List<FriendSummary>> queryMessages(SQLiteDatabase db, String room) {
        // Nothing is read until the returned Callable is called.
        return new MessageQuery(db, room);
    }

    private static Long boxed(long value) {
        return Long.valueOf(value);
    }

    public static void clearMessages(SQLiteDatabase db) {
        execLogged(db, "DELETE FROM message");
    }

    public static void markReadUpTo(SQLiteDatabase db, String room, String senderId, int messageId, boolean isRead) {
        ContentValues values = new ContentValues();
        values.put("read", Boolean.valueOf(isRead));
        // Updates every row for that room and sender whose message_id is at most messageId.
        db.update("message", values, "room IS ? AND sender_id IS ? AND message_id <= ?", new String[]{room, senderId, Integer.toString(messageId)});
    }
}

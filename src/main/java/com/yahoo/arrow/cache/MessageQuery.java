/*
 * Reads one room's messages from SQLite on demand. query() selects rows whose sender_id or room
 * equals the given id, maps each row through MessageTable.fromCursor and returns the list sorted.
 * call() lets it run as a Callable.
 */
package com.yahoo.arrow.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.friend.FriendSummary;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

final class MessageQuery implements Callable {
    final SQLiteDatabase db;
    final String room;

    MessageQuery(SQLiteDatabase db, String room) {
        this.db = db;
        this.room = room;
    }

    public List<FriendSummary> query() {
        List<FriendSummary> messages = new ArrayList<>();
        Cursor cursor = null;
        try {
            // IS compares like = but also matches when both sides are NULL; rows come back ordered
            // by sort_time.
            cursor = db.query("message", new String[]{"body", "date_created", "delivery_state",
                    "room", "sender_id", "animation_level", "line_count", "sort_time", "message_id",
                    "read"}, "sender_id IS ? OR room IS ?", new String[]{this.room, this.room}, null,
                    null, "sort_time ASC");
            // moveToFirst is false on an empty result, which yields an empty list.
            if (cursor.moveToFirst()) {
                do {
                    messages.add(MessageTable.fromCursor(cursor));
                } while (cursor.moveToNext());
            }
            // Sorted again by FriendSummary's own ordering after the SQL sort.
            Collections.sort(messages);
        } finally {
            // Closed in finally so the cursor is released even when reading throws.
            if (cursor != null) {
                cursor.close();
            }
        }
        return messages;
    }

    @Override
    public Object call() {
        return query();
    }
}

/*
 * Shared static helpers that read one named column from a Cursor's current row, plus one that logs
 * raw SQL before running it; ContactDao extends this class to use them.
 */
package com.yahoo.arrow.cache;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.yahoo.arrow.Logger;

public class CursorReader {
    private static final String logTag = CursorReader.class.getSimpleName();

    protected static String longToString(long field) {
        return String.valueOf(field);
    }

    protected static String getString(Cursor cursor, String columnName) {
        String val = null;

        // getColumnIndexOrThrow throws IllegalArgumentException for an unknown column, so a
        // misspelt name fails here instead of producing null.
        int indx = cursor.getColumnIndexOrThrow(columnName);
        if (indx >= 0) {
            val = cursor.getString(indx);
        }

        return val;
    }

    public static void execLogged(SQLiteDatabase db, String sql) {
        Logger.debugLines(logTag, "SQL: " + sql);
        db.execSQL(sql);
    }

    protected static Long getLong(Cursor cursor, String columnName) {
        Long val = null;

        int indx = cursor.getColumnIndexOrThrow(columnName);
        if (indx >= 0) {
            val = cursor.getLong(indx);
        }

        return val;
    }

    protected static boolean getBoolean(Cursor cursor, String flagName) {
        Long val = getLong(cursor, flagName);
        // Only a stored 1 counts as true; 0, any other number or a null result gives false.
        return (val != null) && (val == 1L);
    }

    protected static Integer getInt(Cursor c, String fieldName) {
        Integer val = null;

        int indx = c.getColumnIndexOrThrow(fieldName);
        if (indx >= 0) {
            val = c.getInt(indx);
        }

        return val;
    }

}

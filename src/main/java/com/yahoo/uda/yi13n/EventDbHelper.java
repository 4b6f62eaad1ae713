/*
 * Opens the SQLite event database under the name SqliteEventBuffer gives, at schema version 1.
 * When the database is first created, it runs SqliteEventBuffer's create statements in order.
 * Upgrades do nothing.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens the event database, creating its tables on first use.
 */
class EventDbHelper extends SQLiteOpenHelper {

  EventDbHelper(Context context) {
    super(context, SqliteEventBuffer.dbName, null, 1);
  }

  @Override
  public void onCreate(SQLiteDatabase db) {
    for (String statement : SqliteEventBuffer.createStatements) {
      db.execSQL(statement);
    }
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
  }
}

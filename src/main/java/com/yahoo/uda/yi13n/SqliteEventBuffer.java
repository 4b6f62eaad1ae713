/*
 * Buffers telemetry events in an SQLite table, EventLog, until they are sent. removeEvents opens
 * the database first. It names the file after the process when that differs from the package,
 * copies a seed file from assets when none exists, retries creation once, and only then starts the
 * sender thread. process and insertEvent append rows through a precompiled insert statement.
 * sendBatch reads the oldest rows by ID into a JSON array plus a parallel ID list, and
 * deleteEvents removes those IDs. flush trims the oldest rows by timestamp above maxRows, and
 * shouldFlush reports when the row count reaches that cap. The database methods are synchronized
 * on the instance and return early when the database is not open.
 */
package com.yahoo.uda.yi13n;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends EventSender and uses its eventQueue, running flag and startThread; events reach the
 * table through process, and leave it through sendBatch followed by deleteEvents.
 */
public class SqliteEventBuffer extends EventSender {
    /**
     * Recomputed on every sendBatch call: maxBatchSize when on wifi, otherwise 100. Because it is
     * static, all instances share it.
     */
    private static int batchSize = 100;

    /**
     * Starts at 1000 and can only grow, through updateMaxBatchSize; it caps wifi batches in
     * sendBatch.
     */
    private static int maxBatchSize = 1000;

    /**
     * Used by dbFileExists and copyDatabase as the file name. removeEvents replaces it with the
     * process name when the process and package names differ.
     */
    static String dbName = "YI13N";

    /**
     * Name of the seed database in the app assets, copied only when no file named dbName exists
     * yet.
     */
    private static String assetDbName = "YI13N";

    /**
     * Run only after a fresh copy from assets. They drop a leftover RowCount table and two
     * triggers, then create EventLog and its timestamp index. Column order matches the insert in
     * createDatabase: ID is given as NULL so AUTOINCREMENT assigns it, and placeholders 1 to 8
     * fill TIMESTAMP through RESERVED.
     */
    static final String[] createStatements = {
            "DROP TABLE IF EXISTS RowCount;",
            "DROP TRIGGER IF EXISTS test_trigger_update;",
            "DROP TRIGGER IF EXISTS test_trigger_del;",

            "CREATE TABLE IF NOT EXISTS EventLog (ID INTEGER PRIMARY KEY AUTOINCREMENT," +
                    " TIMESTAMP INTEGER, ETYPE INTEGER, SPACEID INTEGER, " + //timestamp seconds, eventcode (the number right now), event space id
                    "PAGEPARAMS TEXT NOT NULL, LINKVIEWS TEXT NOT NULL, " + //three parts of the event context, JSON strings
                    "CLICKINFO TEXT NOT NULL, LOGLEVEL INTEGER, " + //loglevel enum value
                    "RESERVED TEXT NOT NULL);", //milliseconds, location, telemetry
            "CREATE INDEX IF NOT EXISTS eventlog_ts_idx ON EventLog "
                    + "(timestamp ASC);"
    };

    // member variables
    private EventDbHelper dbHelper = null;
    /**
     * Stays null until createDatabase opens it; removeEvents runs its setup only while this is
     * still null.
     */
    SQLiteDatabase database = null;
    /**
     * Row cap. removeEvents raises any smaller value to 1024; flush deletes rows above it and
     * shouldFlush turns true once the count reaches it.
     */
    int maxRows = 1024;
    /**
     * Compiled against the open database in createDatabase and rebound on each insertEvent call,
     * so inserts must not interleave.
     */
    private SQLiteStatement insertStatement = null;
    /**
     * Compiled alongside insertStatement; read by getRowCount.
     */
    private SQLiteStatement countStatement = null;
    /**
     * Starts true and is set false by any createDatabase call that throws SQLiteException; the
     * retry in removeEvents sets it to the retry's result.
     */
    private volatile boolean dbCreated = true;

    /**
     * Returns the package name of the app, used to compare against the process name.
     */
    private String lookupPackageName(Context context) {
        String sPackageName;
        try {
            // Any exception, such as the package not being found, yields an empty string, which
            // removeEvents treats as unknown and so keeps the default db name.
            sPackageName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).packageName;
        } catch (Exception e) {
            e.printStackTrace();
            sPackageName = "";
        }
        return sPackageName;
    }

    /**
     * This is used to check whether a db file already exists in the app's database directory.
     */
    private boolean dbFileExists(String dbFile) {
        boolean fileExists = false;
        // An empty or null name skips the lookup and reports false, which makes createDatabase try
        // a copy.
        if (!Utils.isEmpty(dbFile)) {
            try {
                // Resolves the name in the app's database directory, the same place copyDatabase
                // writes to.
                File dbFilePath = Yi13nTracker.getInstance().context.getApplicationContext().getDatabasePath(dbFile);
                if (dbFilePath.exists()) {
                    if (Yi13nTracker.getInstance().isConsoleLogging()) {
                        TrackerLog.log("YI13N SQLiteEventBuffer : DB file " + dbFile + " exists");
                    }
                    fileExists = true;
                } else if (Yi13nTracker.getInstance().isConsoleLogging()) {
                    TrackerLog.log("YI13N SQLiteEventBuffer : DB file " + dbFile + " doesn't exist");
                }
            } catch (Exception e) {
                // A failed check also reports false, so createDatabase falls through to copying
                // the asset.
                Yi13nTracker.getInstance().logSystemEvent("checkDbExist", Utils.stackTraceSummary(e));
                if (Yi13nTracker.getInstance().isConsoleLogging()) {
                    TrackerLog.log("YI13N SQLiteEventBuffer : exception happened when checking whether we have a DB already. Exception :" + e.toString());
                }
            }
        }
        return fileExists;
    }

    /**
     * If we don't have a db file, this function will copy an empty db file from the assets to the
     * databases directory.
     */
    private boolean copyDatabase(String assetDbFile, String dbFile) {
        boolean copied;
        try {
            copied = true;
            // The databases directory is derived by replacing each occurrence of "files" in the
            // files-dir path with "databases".
            File dbPath = new File(Yi13nTracker.getInstance().context.getFilesDir().getAbsolutePath().replace("files", "databases"));
            if (!dbPath.mkdirs()) {
                dbPath.mkdirs();
            }
            String outputFileName = Yi13nTracker.getInstance().context.getFilesDir().getAbsolutePath().replace("files", "databases") + File.separator + dbFile;
            //Open your local db as the input stream
            InputStream myInput = Yi13nTracker.getInstance().context.getAssets().open(assetDbFile);
            try {
                //Open the empty db as the output stream
                OutputStream myOutput = new FileOutputStream(outputFileName);
                // Set only after the full copy and flush, so the finally block can tell a complete
                // file from a partial one.
                boolean written = false;
                try {
                    //transfer bytes from the inputfile to the outputfile
                    byte[] buffer = new byte[1024];
                    int length;
                    while ((length = myInput.read(buffer)) > 0) {
                        myOutput.write(buffer, 0, length);
                    }
                    myOutput.flush();
                    written = true;
                } finally {
                    //Close the streams
                    myOutput.close();
                    if (!written) {
                        // Removes a half-written file so a later dbFileExists does not report it
                        // as present.
                        new File(outputFileName).delete();
                    }
                }
            } finally {
                // The asset stream is closed whether or not the output could be opened or written.
                myInput.close();
            }


        } catch (FileNotFoundException e) {
            // Raised when the asset is missing or the output file cannot be opened; the copy
            // counts as failed and createDatabase opens the helper anyway.
            Yi13nTracker.getInstance().logSystemEvent("copyDataBase", Utils.stackTraceSummary(e));
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("YI13N SQLiteEventBuffer : copy DB file " + dbFile + " failed with exception: " + e.toString());
            }
            copied = false;
        } catch (IOException e) {
            Yi13nTracker.getInstance().logSystemEvent("checkDbExist", Utils.stackTraceSummary(e));
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("YI13N SQLiteEventBuffer : copy DB file " + dbFile + " failed with exception: " + e.toString());
            }
            copied = false;
        } catch (Exception e) {
            Yi13nTracker.getInstance().logSystemEvent("checkDbExist", Utils.stackTraceSummary(e));
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("YI13N SQLiteEventBuffer : copy DB file " + dbFile + " failed with exception: " + e.toString());
            }
            copied = false;
        }

        // Success is logged only when no exception cleared copied.
        if (Yi13nTracker.getInstance().isConsoleLogging() && copied) {
            TrackerLog.log("YI13N SQLiteEventBuffer : copy DB file " + dbFile + " succeeded!");
        }
        return copied;
    }

    /**
     * Raises the max batch size if the given size is larger.
     */
    protected static void updateMaxBatchSize(int newBatchSize) {
        // Never lowers the cap. For example, 500 leaves it at 1000, while 2000 raises it to 2000
        // for every later wifi batch.
        if (newBatchSize > maxBatchSize) {
            maxBatchSize = newBatchSize;
        }
    }

    /**
     * set the db name. This is only used for the case when package name is not the same as process name.
     * In such cases, the process name is used as the db name.
     */
    private static void setDbName(String dbName) {
        // Static, so every later createDatabase in the process uses the new name.
        SqliteEventBuffer.dbName = dbName;
    }

    //This is used to surface the real location of the device
    private boolean isStartEvent(TelemetryEvent event) {
        boolean isStartEvent = false;
        // Each link of the chain is checked for null, so events without params or without an "_E"
        // value are never treated as start events.
        if (event != null && event.context != null && event.context.params != null && event.context.params.getParam("_E") != null) {
            String eventName = event.context.params.getParam("_E").toString();
            // Compared case-insensitively against both the APP_START and APP_ACTIVE names.
            if (!Utils.isEmpty(eventName) && (LifecycleEvent.APP_START.toString().equalsIgnoreCase(eventName) ||

                    LifecycleEvent.APP_ACTIVE.toString().equalsIgnoreCase(eventName))) {
                isStartEvent = true;
            }
        }
        return isStartEvent;
    }

    /**
     * Serialize location and other extras
     */
    private static String serializeExtras(TelemetryEvent tevent) {

        // Builds the RESERVED column value. "_ms" is always written, while "_loc" and "_telemetry"
        // are added only when present; sendBatch reads these same keys back.
        JSONObject locationParams = new JSONObject();

        try {
            locationParams.put("_ms", tevent.timestampMillis);
            if (null != tevent.location) {
                locationParams.put("_loc", tevent.location.toJson());
            }
            if (null != tevent.telemetry) {
                locationParams.put("_telemetry", tevent.telemetry.toJson());
            }
        } catch (JSONException e) {
            // On a JSON error the object built so far is still returned, so the row keeps whatever
            // keys were already put.
            e.printStackTrace();
        }

        return locationParams.toString();
    }

    private synchronized boolean createDatabase() {
        try {
            // A copy is attempted only when no file exists, so an existing database keeps its
            // rows.
            boolean dbFileExists = dbFileExists(SqliteEventBuffer.dbName);
            boolean copied = false;
            if (!dbFileExists) {
                copied = copyDatabase(SqliteEventBuffer.assetDbName, SqliteEventBuffer.dbName);
            }
            // A new helper is created on every call, which the retry in removeEvents relies on
            // after the failed one is closed.
            dbHelper = new EventDbHelper(Yi13nTracker.getInstance().context);
            // Can throw SQLiteException, which sends the call to the catch block and makes it
            // return false.
            database = dbHelper.getWritableDatabase(); // Opens it

            // Schema statements run only after a fresh copy, because the asset file is what needs
            // EventLog and its index added.
            if (copied && database != null) {
                for (int i = 0; i < createStatements.length; ++i) {
                    database.execSQL(createStatements[i]);
                }
                if (Yi13nTracker.getInstance().isConsoleLogging()) {
                    TrackerLog.log("YI13N SQLiteEventBuffer : DB file " + SqliteEventBuffer.dbName + " is copied successfully and sqlite statements inside oncreate() are executed");
                }
            }

            // Both statements are bound to this database object, so they must be recompiled
            // whenever the database is reopened.
            if (database != null) {
                insertStatement = database.compileStatement(
                        "INSERT INTO EventLog " +
                                "(ID, TIMESTAMP, ETYPE, SPACEID, " +
                                "PAGEPARAMS, LINKVIEWS, " +
                                "CLICKINFO, LOGLEVEL, RESERVED)" +
                                " VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?)");

                countStatement = database.compileStatement("SELECT COUNT(id) FROM EventLog");
            }

        } catch (SQLiteException e) {
            Yi13nTracker.getInstance().logSystemEvent("createDataBase", Utils.stackTraceSummary(e));
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("YI13N SQLiteEventBuffer : exception happened when trying to access the real database. Exception: " + e.toString());
            }
            // Closes the failed helper before the retry so the next attempt starts from a fresh
            // one; any error while closing is only logged.
            if (dbHelper != null) {
                try {
                    dbHelper.close();
                } catch (IllegalStateException e1) {
                    Yi13nTracker.getInstance().logSystemEvent("createDataBase", Utils.stackTraceSummary(e1));
                    if (Yi13nTracker.getInstance().isConsoleLogging()) {
                        TrackerLog.log("YI13N SQLiteEventBuffer : Illegal state exception happened when trying to close the database after one failed attempt. Exception: " + e1.toString());
                    }
                } catch (Exception e1) {
                    Yi13nTracker.getInstance().logSystemEvent("createDataBase", Utils.stackTraceSummary(e1));
                    if (Yi13nTracker.getInstance().isConsoleLogging()) {
                        TrackerLog.log("YI13N SQLiteEventBuffer : exception happened when trying to close the database after one failed attempt. Exception: " + e1.toString());
                    }
                }
            }
            // Recorded so removeEvents can tell whether the attempt failed.
            dbCreated = false;
            return false;
        }
        // True means no SQLiteException was thrown during the steps above.
        return true;
    }

    /**
     * acquire current process name, may be different from the package name
     */
    private String getProcessName() {
        StringBuilder pName = null;

        try {
            // Reads /proc/<pid>/cmdline. ISO-8859-1 maps each byte to exactly one char.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
            int c;
            try {
                pName = new StringBuilder();
                // Stops at the first NUL byte or at end of stream, keeping only the first cmdline
                // argument. For example, "com.example.app:remote\0" gives
                // "com.example.app:remote".
                while ((c = bufferedReader.read()) > 0) {
                    pName.append((char) c);
                }
            } finally {
                bufferedReader.close();
            }
        } catch (Exception e) {
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("YI13N SQLiteEventBuffer : getProcessName encountered an exception : " + e.toString());
            }
        }
        // Null only when the file could not be opened. If reading fails partway, the characters
        // read so far are returned.
        if (pName == null) {
            return "";
        }
        return pName.toString();
    }

    private boolean isDbOpen() {
        // Every query path checks this first; a closed or missing database is reported on stderr
        // and treated as nothing to do.
        if (database == null || !database.isOpen()) {
            System.err.println("YI13N Error: YI13N SQLite not open but attempt to access made.");
            return false;
        }
        return true;
    }

    private synchronized int getRowCount() {
        // Stays 0 when the database is closed or the query fails, so flush sees no excess and
        // shouldFlush stays false.
        int rowCount = 0;
        if (isDbOpen()) {
            try {
                rowCount = (int) countStatement.simpleQueryForLong();
            } catch (SQLiteException e) {
                Yi13nTracker.getInstance().logSystemEvent("getEventLogRowCount", Utils.stackTraceSummary(e));
            }
        }
        return rowCount;
    }

    @Override
    public void start() {
        try {
            // Discards anything queued earlier; a queue that rejects clear is left as it is.
            eventQueue.clear();
        } catch (UnsupportedOperationException e) {

        }
    }

    @Override
    public void removeEvents(int maxRows) {
        synchronized (this) {
            // Setup runs only while no database is open; a second call logs and returns without
            // changing maxRows.
            if (database != null) {
                TrackerLog.log("YI13N Error: dbpointer was not null!");
                return;
            } else {
                // Smaller caps are raised. For example, 500 becomes 1024, while 5000 stays 5000.
                this.maxRows = maxRows;
                if (this.maxRows < 1024) {
                    this.maxRows = 1024;
                }
                if (Yi13nTracker.getInstance().isConsoleLogging()) {
                    TrackerLog.log("sqlite max rows: " + this.maxRows);
                }
            }

            // Set before the database is created, even if creation later fails.
            running = true;
            String processName = this.getProcessName();
            String packageName = lookupPackageName(Yi13nTracker.getInstance().context);

            synchronized (this) {
                // Only when both names are known and differ does the process name become the file
                // name, so processes with different names write different files.
                if (!Utils.isEmpty(processName) && !Utils.isEmpty(packageName) && !processName.equals(packageName)) {
                    setDbName(processName);
                    if (Yi13nTracker.getInstance().isConsoleLogging()) {
                        TrackerLog.log("YI13N SQLiteEventBuffer : processName and packageName doesn't match. Must be a multi-process application. DB file is named to be " + processName);
                    }
                }

                // One retry only. dbCreated takes the retry's result if the first attempt threw.
                if (!createDatabase()) { // not able to create the database as a writable one
                    // The retry result replaces the flag that the failed first attempt set to
                    // false.
                    dbCreated = createDatabase();// try to create the database once again
                }
            }

            // The sender thread starts only when a database exists. The tracker's initialized and
            // initFailed flags record the outcome either way.
            if (dbCreated) {
                startThread();
                Yi13nTracker.getInstance().initialized = true;
            } else {
                Yi13nTracker.getInstance().initialized = false;
                Yi13nTracker.getInstance().logSystemEvent("Failed to create DB. This user can not be tracked", (JsonParams) null);
            }

            Yi13nTracker.getInstance().initFailed = !dbCreated;
        }
    }

    @Override
    public void enqueue(TelemetryEvent event) {
        // When offer refuses the event, for example because the queue is full, the event is
        // dropped and a system event is logged.
        if (!eventQueue.offer(event)) {
            Yi13nTracker.getInstance().logSystemEvent("SqliteEventBuffer is not able to add event to queue", (JsonParams) null);
        }
    }


    @Override
    protected synchronized void deleteEvents(ArrayList<Integer> ids) {
        if (!isDbOpen()) {
            // Nothing is deleted for a null or empty list.
            return;
        } else if (ids == null || ids.size() == 0) {
            return;
        }

        // rowid is the alias of the INTEGER PRIMARY KEY ID column, so these are the IDs that
        // sendBatch collected. For example, [3, 7, 9] gives "rowid IN (3,7,9)".
        String deleteClause = "rowid IN (" + Utils.join(ids, ',') + ")";
        try {
            database.delete("EventLog", deleteClause, null);
        } catch (SQLiteException e) {
            Yi13nTracker.getInstance().logSystemEvent("commitDelete", Utils.stackTraceSummary(e));
        }
    }

    @Override
    public synchronized void sendBatch(JSONArray events, ArrayList<Integer> eventIds, int eventBundleCount) {
        if (!isDbOpen()) return;

        // Chosen fresh on each call. On wifi it is maxBatchSize (1000 unless raised), otherwise
        // 100.
        batchSize = Yi13nTracker.getInstance().isWifiConnected() ? maxBatchSize : 100; // larger batch size on wifi

        Cursor cursor = null;
        try {
            // Ordered by ID, so the oldest inserted rows are sent first.
            cursor = database.rawQuery("SELECT ID, TIMESTAMP, ETYPE, SPACEID, PAGEPARAMS, LINKVIEWS, CLICKINFO, LOGLEVEL, RESERVED"
                    + " FROM EventLog ORDER BY ID ASC", (String[]) null);
            if (cursor == null) return;

            // On an empty table the cursor is already after last, so the loop adds nothing.
            cursor.moveToFirst();
            // go through each event and add it to the batch
            for (int index = 0; !cursor.isAfterLast() && index < batchSize; ++index) {
                long id = cursor.getLong(0);

                long timeStampSeconds = cursor.getLong(1);
                long eventType = cursor.getLong(2);
                long spaceId = cursor.getLong(3);

                String pageParams = cursor.getString(4);
                String linkViews = cursor.getString(5);
                String clickInfo = cursor.getString(6);

                String RESERVED = cursor.getString(8);

                int timestampMilliSeconds = 0;
                LocationInfo locationParams = null;
                TelemetryData telemetryData = null;
                EventMetadata eventContext = EventMetadata.create(pageParams, linkViews, clickInfo);
                // A missing RESERVED value leaves milliseconds at 0 and no location or telemetry.
                if (RESERVED != null) {
                    try {
                        JSONObject extras = new JSONObject(RESERVED);
                        // A missing "_ms" key throws here, so "_loc" and "_telemetry" are also
                        // skipped and milliseconds stay 0.
                        timestampMilliSeconds = extras.getInt("_ms");
                        if (extras.has("_loc")) {
                            locationParams = LocationInfo.fromJson((JSONObject) extras.get("_loc"));
                        }
                        if (extras.has("_telemetry")) {
                            telemetryData = TelemetryData.fromJson((JSONObject) extras.get("_telemetry"));
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                int index2 = (int) eventType;

                // stored event type outside the enum's range falls back to EVENT
                if (index2 < 0 || index2 > EventType.values().length - 1) {
                    index2 = EventType.EVENT.ordinal();
                }

                TelemetryEvent tevent = new TelemetryEvent(
                        EventType.values()[index2],
                        (int) spaceId,
                        LogLevel.INFO,
                        eventContext,
                        (int) timeStampSeconds,
                        timestampMilliSeconds);
                tevent.setLocation(locationParams);
                tevent.setTelemetry(telemetryData);
                // events and eventIds grow together, so index i of each refers to the same row;
                // eventIds is the list deleteEvents takes.
                events.put(tevent.getParams());
                eventIds.add((int) id);
                cursor.moveToNext();
            }
        } catch (SQLiteException e) {
            Yi13nTracker.getInstance().logSystemEvent("prepareToFlush", Utils.stackTraceSummary(e));
        } catch (RuntimeException e) { // cover all the other runtime exceptions
            Yi13nTracker.getInstance().logSystemEvent("prepareToFlush", Utils.stackTraceSummary(e));
        } finally {
            // The cursor is closed on every path, including early failures.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    @Override
    public synchronized void flush() {
        if (!isDbOpen()) {
            return;
        }

        if (Yi13nTracker.getInstance().isConsoleLogging()) {
            TrackerLog.log("Trimmed event from YI13N");
        }
        int rowCount = this.getRowCount();
        // For example, 1100 rows with maxRows 1024 gives 76 rows to delete; zero or a negative
        // result deletes nothing.
        int excess = rowCount - maxRows;
        if (Yi13nTracker.getInstance().isConsoleLogging()) {
            TrackerLog.log("num rows: " + rowCount);
        }

        if (excess > 0) {

            // The subquery picks the oldest rows by timestamp, which the eventlog_ts_idx index
            // supports.
            String deleteClause = "rowid IN (SELECT rowid"
                    + " FROM EventLog"
                    + " ORDER BY timestamp"
                    + " ASC LIMIT " + excess + ")";
            try {
                database.delete("EventLog", deleteClause, null);
            } catch (SQLiteException e) {
                Yi13nTracker.getInstance().logSystemEvent("trim", Utils.stackTraceSummary(e));
            }
            // Logged whenever there was an excess, even if the delete above threw.
            Yi13nTracker.getInstance().logSystemEvent("Trim() is triggered for "+Integer.valueOf(excess).toString() + " events", (JsonParams)null);
        }
    }

    @Override
    public void process(TelemetryEvent event) {
        //For APP_START or APP_ACTIVE events, we want to surface the real location
        if (isStartEvent(event)) {
            // Called before insertEvent, so the event is stored after location delivery has run.
            LocationTracker.getInstance().deliverLocation(event);
        }
        
        insertEvent(event);
    }

    public synchronized void insertEvent(TelemetryEvent tevent) {
        // No insert happens before createDatabase has compiled the statement.
        if (!isDbOpen() || insertStatement == null) return;

        try {
            insertStatement.bindLong(1, tevent.timestampSeconds);
            insertStatement.bindLong(2, tevent.type.ordinal());
            insertStatement.bindLong(3, tevent.timestamp);
            insertStatement.bindString(4, tevent.context.params.toJson());

            String linkViews;
            // The NOT NULL columns receive an empty string when linkViews or clickInfo is absent.
            linkViews = tevent.context.linkViews != null ? tevent.context.linkViews.toJson().toString() : "";
            String clickInfo;
            clickInfo = tevent.context.clickInfo != null ? tevent.context.clickInfo.toJson() : "";

            insertStatement.bindString(5, linkViews);
            insertStatement.bindString(6, clickInfo);
            insertStatement.bindLong(7, tevent.level.ordinal());

            // Produces the JSON that sendBatch later parses from the RESERVED column.
            String extraParams = serializeExtras(tevent);
            insertStatement.bindString(8, extraParams);
            // The statement is shared, so the synchronized method keeps one event's bindings from
            // mixing with another's.
            insertStatement.executeInsert();
        } catch (SQLiteException e) {
            Yi13nTracker.getInstance().logSystemEvent("appendToDB", Utils.stackTraceSummary(e));
            if (Yi13nTracker.getInstance().isConsoleLogging()) {
                TrackerLog.log("Executed Insertion encountered sqliteException :" + e.toString());
            }
        }
    }

    @Override
    public synchronized boolean shouldFlush() {
        // Reaching the cap exactly already counts; with a closed database the count is 0, so this
        // stays false.
        return (getRowCount() >= maxRows);
    }
}

/*
 * Wraps one table of events. open creates or opens the database through the helper and must come
 * before every other call, since all of them use the mDb it sets; close releases the helper.
 * Inserts and updates share one ContentValues builder. Deletes and lookups match on the row ID or
 * on the exact stored date-time text. Lookups return cursors that the caller owns and must close.
 */
package com.example.android.eventreminder;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

//Stores the event reminders in a SQLite database.
public class eventDB {

    private static final String DATABASE_NAME = "eventreminder.db";
    private static final String DATABASE_TABLE = "events";
    /**
     * Raising this number runs onUpgrade, which drops the table and every saved event with it.
     */
    private static final int DATABASE_VERSION = 1;

    // Column order matters: callers read the date-time from column 3
    private static final String KEY_ROWID = "_id";
    private static final String KEY_TITLE = "title";
    private static final String KEY_BODY = "body";
    private static final String KEY_DATE_TIME = "event_date_time";
    private static final String KEY_ALARM_OPTION = "alarm_option";
    private static final String KEY_LATITUDE = "latitude";
    private static final String KEY_LONGITUDE = "longitude";

    /**
     * Title and body are not null, so an insert missing either one fails and createEvent returns
     * -1. Every other value is stored as text, including the coordinates.
     */
    private static final String DATABASE_CREATE = "create table " + DATABASE_TABLE + " ("
            + KEY_ROWID + " integer primary key autoincrement, "
            + KEY_TITLE + " text not null, "
            + KEY_BODY + " text not null, "
            + KEY_DATE_TIME + " text, "
            + KEY_ALARM_OPTION + " text, "
            + KEY_LATITUDE + " text, "
            + KEY_LONGITUDE + " text);";

    private static final String[] ALL_COLUMNS = { KEY_ROWID, KEY_TITLE, KEY_BODY, KEY_DATE_TIME,
            KEY_ALARM_OPTION, KEY_LATITUDE, KEY_LONGITUDE };

    private final Context mCtx;
    private DatabaseHelper mDbHelper;
    /**
     * Set by open and null until then, so any query made before open throws.
     */
    private SQLiteDatabase mDb;

    private static class DatabaseHelper extends SQLiteOpenHelper {

        DatabaseHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL(DATABASE_CREATE);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            db.execSQL("DROP TABLE IF EXISTS " + DATABASE_TABLE);
            onCreate(db);
        }
    }

    public eventDB(Context ctx) {
        this.mCtx = ctx;
    }

    // Opens the database, creating it when needed
    public eventDB open() throws SQLException {
        mDbHelper = new DatabaseHelper(mCtx);
        // The first call on a new device runs the helper's onCreate, which builds the table.
        mDb = mDbHelper.getWritableDatabase();
        return this;
    }

    public void close() {
        mDbHelper.close();
    }

    // Returns the new row ID, or -1 on failure
    public long createEvent(String title, String body, String eventDateTime, String alarmOption,
            String latitude, String longitude) {
        return mDb.insert(DATABASE_TABLE, null,
                values(title, body, eventDateTime, alarmOption, latitude, longitude));
    }

    public boolean updateEvent(long rowId, String title, String body, String eventDateTime,
            String alarmOption, String latitude, String longitude) {
        // Matches by row ID. Returns true when a row changed and false when no row has that ID.
        // Every value column is rewritten, so callers must pass the full event, not just the
        // changed fields.
        return mDb.update(DATABASE_TABLE, values(title, body, eventDateTime, alarmOption, latitude, longitude),
                KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
    }

    public boolean deleteReminder(long rowId) {
        return mDb.delete(DATABASE_TABLE, KEY_ROWID + "=?", new String[] { String.valueOf(rowId) }) > 0;
    }

    /**
     * Removes every event whose stored date-time text equals dateTime exactly, so a differently
     * formatted string matches nothing. Returns true when at least one row went.
     */
    public boolean deleteReminderBydateTime(String dateTime) {
        return mDb.delete(DATABASE_TABLE, KEY_DATE_TIME + "=?", new String[] { dateTime }) > 0;
    }

    public Cursor fetchAllEvents() {
        // Returns every row in ALL_COLUMNS order, with no sort order.
        return mDb.query(DATABASE_TABLE, ALL_COLUMNS, null, null, null, null, null);
    }

    // Returns the event, positioned on its row
    public Cursor fetchEvent(long rowId) throws SQLException {
        return fetchRow(ALL_COLUMNS, rowId);
    }

    // Returns the event's coordinates, positioned on its row
    public Cursor fetchLocation(long rowId) throws SQLException {
        return fetchRow(new String[] { KEY_ROWID, KEY_LATITUDE, KEY_LONGITUDE }, rowId);
    }

    /**
     * A distinct query on the row ID. An unknown ID gives an empty cursor, on which moveToFirst
     * does nothing, so callers must check the count before reading.
     */
    private Cursor fetchRow(String[] columns, long rowId) {
        Cursor cursor = mDb.query(true, DATABASE_TABLE, columns, KEY_ROWID + "=?",
                new String[] { String.valueOf(rowId) }, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        return cursor;
    }

    /**
     * Shared by createEvent and updateEvent, so both write the same six columns under the same
     * keys.
     */
    private ContentValues values(String title, String body, String eventDateTime, String alarmOption,
            String latitude, String longitude) {
        ContentValues initialValues = new ContentValues();
        initialValues.put(KEY_TITLE, title);
        initialValues.put(KEY_BODY, body);
        initialValues.put(KEY_DATE_TIME, eventDateTime);
        initialValues.put(KEY_ALARM_OPTION, alarmOption);
        initialValues.put(KEY_LATITUDE, latitude);
        initialValues.put(KEY_LONGITUDE, longitude);
        return initialValues;
    }
}

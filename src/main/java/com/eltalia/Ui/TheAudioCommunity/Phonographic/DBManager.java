/*
 * Opens the local recording database through a private SQLiteOpenHelper, which creates the record
 * table on first use. query reads every row into Record objects. Schema version 1 has no upgrade
 * steps.
 */
package com.eltalia.Ui.TheAudioCommunity.Phonographic;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 本地录音记录表（record：id、second、path）的读取。
 */
public class DBManager {
    private static final String DB_NAME = "phonographic_record.db";
    private static final String TABLE_NAME = "record";
    private final DBHelper helper;

    public DBManager(Context context) {
        helper = new DBHelper(context);
    }

    /**
     * 按录入先后返回全部录音。
     */
    public List<Record> query() {
        List<Record> records = new ArrayList<>();
        SQLiteDatabase db = helper.getReadableDatabase();
        // Null columns, selection and grouping select every column of every row, ordered by the
        // autoincrement id so older recordings come first.
        Cursor c = db.query(TABLE_NAME, null, null, null, null, null, "id asc");
        try {
            while (c.moveToNext()) {
                Record record = new Record();
                // Columns are looked up by name, so their order in the CREATE statement does not
                // matter.
                record.setId(c.getInt(c.getColumnIndex("id")));
                record.setSecond(c.getFloat(c.getColumnIndex("second")));
                record.setPath(c.getString(c.getColumnIndex("path")));
                records.add(record);
            }
        } finally {
            // The cursor is closed even if reading a row throws.
            c.close();
        }
        return records;
    }

    private static class DBHelper extends SQLiteOpenHelper {
        DBHelper(Context context) {
            super(context, DB_NAME, null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            // second is REAL, so fractional durations such as 3.45 read back as floats.
            db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
                    + " (id INTEGER PRIMARY KEY AUTOINCREMENT, second REAL, path TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }
}

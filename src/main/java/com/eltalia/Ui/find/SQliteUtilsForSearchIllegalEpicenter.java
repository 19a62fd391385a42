/*
 * Creates the version-1 historylist.db with a searchinfo table whose id increments automatically
 * and whose wfdz column is unique.
 */
package com.eltalia.Ui.find;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQliteUtilsForSearchIllegalEpicenter extends SQLiteOpenHelper {

    public SQliteUtilsForSearchIllegalEpicenter(Context context) {
        super(context, "historylist.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String sql="create table searchinfo(id integer primary key autoincrement,wfdz varchar(200) unique,wzddx varchar(200),wzddy varchar(200),nums varchar(200))";
        db.execSQL(sql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every version change adds an account column, whatever the old and new versions are.
        String sql ="alter table searchinfo add account varchar(200)";
        db.execSQL(sql);
    }
}

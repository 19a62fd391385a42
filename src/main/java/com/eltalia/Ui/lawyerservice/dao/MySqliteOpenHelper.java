/*
 * Opens the same file as MessageDB at schema version 2; when the file has no version set yet,
 * onCreate adds one message table named by the constructor argument as given, with type and readed
 * declared TEXT. An upgrade from an older version only prints a line to standard output and leaves
 * the schema unchanged.
 */
package com.eltalia.ui.lawyerservice.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库建立的实现类；
 */
public class MySqliteOpenHelper extends SQLiteOpenHelper{
    private String TABLE_NAME;
    public MySqliteOpenHelper(Context context,String Table_Name) {
        super(context, MessageDB.DB_NAME, null, 2);
        this.TABLE_NAME=Table_Name;
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table IF NOT EXISTS " + TABLE_NAME
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT,userId TEXT,userNick TEXT,text TEXT,img TEXT,time TEXT,type TEXT,readed TEXT)");

    }
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        System.out.println("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd , \ufffd\u04b8\ufffd\ufffd\ufffd\ufffd\ufffd");
    }
}

/*
 * SQLite helper that keeps one database file per user and builds the conversation and
 * message-record tables from the names held in conversationDao and msgRecordDao. onCreate runs
 * only when that file does not yet exist. onUpgrade runs when DATABASE_VERSION is higher than the
 * stored version; it discards both tables and rebuilds them, so all stored chats are lost on each
 * version bump.
 */
package com.eltalia.Ui.imchart.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class ImMessageDB extends SQLiteOpenHelper {

	/**
	 * 数据库版本
	 */
	private final static int DATABASE_VERSION = 1;

	public SQLiteDatabase mDb;

	public ImMessageDB(Context context,String userid) {
		// The user id is part of the file name, so userid 42 opens czt42.db and each account keeps
		// its own history.
		super(context, "czt" + userid + ".db", null, DATABASE_VERSION);
	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onCreate(android.database.sqlite.SQLiteDatabase)
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		/**
		 * 消息会话表
		 */

		db.execSQL("CREATE TABLE " + conversationDao.getTableName() + " (" + conversationDao.getColumnId() + " TEXT PRIMARY KEY, " + conversationDao.getColumnTime() + " integer,"
				+ conversationDao.getColumnType() + " int," + conversationDao.getColumnContent() + " TEXT," + conversationDao.getColumnUnreadcount() + " int,"
				+ conversationDao.getColumnSumcount() + " integer," + conversationDao.getColumnState() + " integer," + conversationDao.getColumnNick() + " TEXT,"
				+ conversationDao.getColumnHdurl() + " TEXT," + conversationDao.getColumnMsgid() + " TEXT, " + conversationDao.getColumnUserid() + " TEXT, " + conversationDao.getColumnTouserid() + " TEXT)");

		/**
		 * 聊天信息表
		 */
		db.execSQL("CREATE TABLE " + msgRecordDao.getTableName() + " (" + msgRecordDao.getColumnMsgId() + " TEXT PRIMARY KEY, " + msgRecordDao.getColumnMsgCid() + " TEXT,"
				+ msgRecordDao.getColumnMsgSend() + " TEXT," + msgRecordDao.getColumnMsgReceiver() + " TEXT," + msgRecordDao.getColumnMsgCreatedtime() + " integer,"
				+ msgRecordDao.getColumnMsgData() + " TEXT," + msgRecordDao.getColumnMsgType() + " int," + msgRecordDao.getColumnMsgText() + " TEXT," + msgRecordDao.getColumnMsgPath() + " TEXT,"
				+ msgRecordDao.getColumnMsgUrl() + " TEXT," + msgRecordDao.getColumnMsgState() + " integer," + msgRecordDao.getColumnMsgServertime() + " integer,"
				+ msgRecordDao.getColumnMsgDstate() + " integer," + msgRecordDao.getColumnMsgRemard() + " TEXT," + msgRecordDao.getColumnMsgTtype() + " integer)");

	}

	/* (non-Javadoc)
	 * @see android.database.sqlite.SQLiteOpenHelper#onUpgrade(android.database.sqlite.SQLiteDatabase, int, int)
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Both tables are dropped first because onCreate uses plain CREATE TABLE, which would fail
		// if either table remained.
		db.execSQL("drop table if exists " + conversationDao.getTableName());
		db.execSQL("drop table if exists  " + msgRecordDao.getTableName());
		onCreate(db);
	}
}

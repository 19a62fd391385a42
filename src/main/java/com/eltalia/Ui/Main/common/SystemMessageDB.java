/*
 * Stores each user's local messages in the private SQLite file user_msg_info.db, with one table
 * per user whose name is "_local_message_" followed by the user id. Every method except
 * deleteMsg(userId) and deleteTab first calls createLocalMsgTable, so a user's table exists before
 * it is read or written. Removing a single message only sets deleteFlag to 1, and the list, group,
 * count and lookup queries keep only rows with deleteFlag = 0. A single database handle is opened
 * in the constructor, shared by every method, and released by close().
 */
package com.eltalia.Ui.Main.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.widget.Toast;

import com.eltalia.Utils.DateFormatUtil;
import com.eltalia.logic.LocalMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SystemMessageDB {
	/**
	 * Opened once in the constructor and used by every method until close() runs; it is public, so
	 * callers can also run statements on it directly.
	 */
	public SQLiteDatabase mDb;
	public static final String DB_NAME = "user_msg_info.db";
	private Context mContext;

	public SystemMessageDB(Context context) {
		mContext = context;
		// openOrCreateDatabase creates the file on first use and reopens it after that;
		// MODE_PRIVATE keeps it readable only by this app.
		mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
	}

	/*
	 * 查询全部 分页
	 */
	public List<LocalMessage> getLocalMessageList(int currentPage,
			String userId, String mType) {
		createLocalMsgTable(userId);
		List<LocalMessage> localMessageList = new ArrayList<LocalMessage>();
		// Pages start at 1 and hold 10 rows each. For example, page 3 gives an offset of 20, so
		// the query returns rows 21 to 30 in newest-first order, and page 1 starts at offset 0.
		int mCount = (currentPage - 1) * 10;
		String sql = "SELECT * FROM  _local_message_" + userId
				+ " WHERE deleteFlag = 0 AND msgType = ?"
				+ " ORDER BY msgTime DESC LIMIT ?,?";
		Cursor c = mDb.rawQuery(sql, new String[] { String.valueOf(mType), mCount + "", "10" });

		// Each row is copied into a new LocalMessage; userId, deleteFlag and limitdate are not
		// filled in.
		while (c.moveToNext()) {
			int msgId = c.getInt(c.getColumnIndex("msgId"));
			int msgType = c.getInt(c.getColumnIndex("msgType"));
			int pushType = c.getInt(c.getColumnIndex("pushType"));
			String msgTitle = c.getString(c.getColumnIndex("msgTitle"));
			String msgContent = c.getString(c.getColumnIndex("msgContent"));
			String msgTime = c.getString(c.getColumnIndex("msgTime"));
			String pushTime = c.getString(c.getColumnIndex("pushTime"));
			String pushExtras = c.getString(c.getColumnIndex("pushExtras"));
			int readed = c.getInt(c.getColumnIndex("readed"));
			int clicked = c.getInt(c.getColumnIndex("clicked"));
			LocalMessage localMessage = new LocalMessage();
			localMessage.msgId = msgId;
			localMessage.msgType = msgType;
			localMessage.pushType = pushType;
			localMessage.msgTitle = msgTitle;
			localMessage.msgContent = msgContent;
			localMessage.msgTime = msgTime;
			localMessage.pushTime = pushTime;
			localMessage.pushExtras = pushExtras;
			localMessage.readed = readed;
			localMessage.clicked = clicked;
			localMessageList.add(localMessage);
		}
		c.close();
		return localMessageList;
	}

	/**
	 * Returns one entry for each msgType below 10 that has a non-deleted message, together with
	 * that type's count of unread, non-deleted messages.
	 */
	public List<LocalMessage> getLocalMessageGroupBy(String userId) {
		createLocalMsgTable(userId);
		List<LocalMessage> localGroupMessageList = new ArrayList<LocalMessage>();
		// The LEFT JOIN keeps a type in the result even when it has no unread messages, and in
		// that case its count column is NULL.
		String sql = "SELECT xx.msgId,xx.msgType,xx.msgTitle,xx.msgContent,xx.msgTime,zz.count FROM "
				+ "(SELECT mm.msgId,mm.msgTitle,mm.msgContent,mm.msgType,mm.msgTime FROM (SELECT * FROM _local_message_"
				+ userId
				+ " WHERE deleteFlag = 0 and msgType<10 ORDER BY msgTime ASC) mm GROUP BY msgType ) xx "
				+ " LEFT JOIN (SELECT COUNT(*) count, msgType FROM _local_message_"
				+ userId
				+ " WHERE readed = 0 AND deleteFlag = 0 GROUP BY msgType ) zz"
				+ " ON xx.msgType = zz.msgType ORDER BY xx.msgType ASC";
		Cursor c = mDb.rawQuery(sql, null);
		while (c.moveToNext()) {

			int msgId = c.getInt(c.getColumnIndex("msgId"));
			int msgType = c.getInt(c.getColumnIndex("msgType"));
			int mCount = 0;
			// mCount starts at 0 and stays 0 if reading the count column throws.
			try {
				mCount = c.getInt(c.getColumnIndex("count"));
			} catch (Exception e) {
			}
			String msgTitle = c.getString(c.getColumnIndex("msgTitle"));
			String msgContent = c.getString(c.getColumnIndex("msgContent"));
			String msgTime = c.getString(c.getColumnIndex("msgTime"));

			LocalMessage localMessage = new LocalMessage();
			localMessage.msgId = msgId;
			localMessage.msgType = msgType;
			localMessage.msgTitle = msgTitle;
			localMessage.msgContent = msgContent;
			localMessage.mCount = mCount;
			localMessage.msgTime = msgTime;
			localGroupMessageList.add(localMessage);
		}
		// The query sorts by msgType ascending, so reversing the list leaves the highest type
		// first.
		Collections.reverse(localGroupMessageList);
		c.close();
		return localGroupMessageList;
	}
	
	
	/**
	 * Marks every message of the type as read, including soft-deleted ones, so their unread count
	 * drops to zero.
	 */
	public void updateReaded(String userId, String msgType) {
		createLocalMsgTable(userId);
		mDb.execSQL("UPDATE  _local_message_" + userId
				+ " SET readed = 1 WHERE  msgType = ?", new Object[] { msgType });
	}

	public void updateClicked(String userId, String msgId) {
		createLocalMsgTable(userId);
		mDb.execSQL("UPDATE  _local_message_" + userId
				+ " SET clicked = 1 WHERE  msgId = ?", new Object[] { msgId });
	}

	/**
	 * Removes every row for the user for good, whereas the two-argument overload only flags one
	 * message. It does not create the table first, so the table must already exist.
	 */
	public void deleteMsg(String userId) {
		mDb.execSQL("delete from _local_message_" + userId);
	}

	/**
	 * Drops the whole table. The next method that calls createLocalMsgTable recreates it empty.
	 */
	public void deleteTab(String uerid) {
		mDb.execSQL("drop table _local_message_" + uerid);
	}

	public void deleteMsg(String userId, String msgId) {
		createLocalMsgTable(userId);
		mDb.execSQL("UPDATE  _local_message_" + userId
				+ " SET deleteFlag = 1 WHERE  msgId = ?", new Object[] { msgId });
	}

	/**
	 * Returns true only when a row with this msgId exists and is not yet clicked. A missing id or
	 * an already clicked message gives false, and deleteFlag is not checked.
	 */
	public boolean checkClicked(String userId, String msgId) {
		createLocalMsgTable(userId);
		Cursor c = mDb.rawQuery("SELECT COUNT(*) FROM _local_message_"
				+ userId + " WHERE msgId = ? AND clicked=0", new String[] { String.valueOf(msgId) });
		int count = 0;
		boolean have = c.moveToFirst();
		if (have) {
			count = c.getInt(0);
		}
		c.close();

		return count != 0 ? true : false;
	}
	/**
	 * msgId is left out of the column list so that AUTOINCREMENT assigns it. limitdate comes from
	 * msgTime through DateFormatUtil.strhaomiao and is also written back onto the object that was
	 * passed in.
	 */
	public void add(LocalMessage localMessage) {
		createLocalMsgTable(localMessage.userId);
		String msgtime = localMessage.msgTime;
		localMessage.limitdate = DateFormatUtil.strhaomiao(msgtime);
		mDb.execSQL(
						"INSERT INTO _local_message_"
								+ localMessage.userId
								+ " (msgType,pushType,msgTitle,msgContent,msgTime,pushTime,pushExtras,deleteFlag,readed,clicked,limitdate) VALUES(?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { localMessage.msgType,
								localMessage.pushType, localMessage.msgTitle,
								localMessage.msgContent, localMessage.msgTime,
								localMessage.pushTime,
								localMessage.pushExtras,
								localMessage.deleteFlag, localMessage.readed,
								localMessage.clicked, localMessage.limitdate });
	}

	/**
	 * Passing -1 for either filter leaves it out. For example, (uid, -1, 0) counts all unread,
	 * non-deleted messages, and (uid, 2, -1) counts every non-deleted message of type 2.
	 */
	public int findLocalMessageCount(String userId, int msgType, int isRead) {
		int count = 0;
		createLocalMsgTable(userId);
		StringBuffer sqlBuffer = new StringBuffer(
				"SELECT COUNT(*) FROM _local_message_" + userId
						+ " WHERE deleteFlag = 0 ");
		if (isRead != -1) {
			sqlBuffer.append(" AND readed=" + isRead);
		}
		if (msgType != -1) {
			sqlBuffer.append(" AND msgType=" + msgType);
		}
		Cursor c = mDb.rawQuery(sqlBuffer.toString(), null);
		boolean have = c.moveToFirst();
		if (have) {
			count = c.getInt(0);
		}
		c.close();
		return count;
	}

	public LocalMessage findLocalMessageObj(String condKey, String condValue,
			String userId) {
		LocalMessage localMessage = null;
		createLocalMsgTable(userId);
		StringBuffer sqlBuffer = new StringBuffer(
				"SELECT * FROM _local_message_" + userId
						+ " WHERE deleteFlag = 0");
		// Only the key "msgTime" adds an ordering, which gives the newest non-deleted message. Any
		// other key returns whichever row SQLite yields first, or null if there are none. condKey
		// must not be null because equals is called on it.
		if (condKey.equals("msgTime")) {
			sqlBuffer.append(" ORDER BY msgTime DESC LIMIT 0,1 ");
		}
		Cursor c = mDb.rawQuery(sqlBuffer.toString(), null);
		boolean have = c.moveToFirst();
		if (have) {
			int msgId = c.getInt(c.getColumnIndex("msgId"));
			int msgType = c.getInt(c.getColumnIndex("msgType"));
			int pushType = c.getInt(c.getColumnIndex("pushType"));
			String msgTitle = c.getString(c.getColumnIndex("msgTitle"));
			String msgContent = c.getString(c.getColumnIndex("msgContent"));
			String msgTime = c.getString(c.getColumnIndex("msgTime"));
			String pushTime = c.getString(c.getColumnIndex("pushTime"));
			String pushExtras = c.getString(c.getColumnIndex("pushExtras"));
			int readed = c.getInt(c.getColumnIndex("readed"));
			int clicked = c.getInt(c.getColumnIndex("clicked"));

			localMessage = new LocalMessage();
			localMessage.msgId = msgId;
			localMessage.msgType = msgType;
			localMessage.pushType = pushType;
			localMessage.msgTitle = msgTitle;
			localMessage.msgContent = msgContent;
			localMessage.msgTime = msgTime;
			localMessage.pushTime = pushTime;
			localMessage.pushExtras = pushExtras;
			localMessage.readed = readed;
			localMessage.clicked = clicked;
		}
		c.close();
		return localMessage;
	}
	
	public void createLocalMsgTable(String userId) {
		// With a null id, the method only shows a toast and creates no table, and the caller's own
		// statement still runs afterwards.
		if(userId == null){
			Toast.makeText(mContext, "本地数据创建异常", Toast.LENGTH_SHORT).show();
		}else{
		mDb.execSQL("CREATE TABLE IF NOT EXISTS _local_message_"
				+ userId
				+ " (msgId INTEGER PRIMARY KEY AUTOINCREMENT,msgType integer,pushType integer,msgTitle TEXT,msgContent TEXT,msgTime TEXT,pushTime TEXT,pushExtras TEXT,deleteFlag integer,clicked integer,readed integer,limitdate long)");
		}
	}

	public void close() {
		// The isOpen check makes a repeated call do nothing.
		if (mDb != null && mDb.isOpen()) {
			mDb.close();
		}
	}

}

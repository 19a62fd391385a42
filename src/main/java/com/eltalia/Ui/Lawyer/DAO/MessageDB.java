/*
 * Stores lawyer-chat messages in a private SQLite database, one table per user. Reads and updates
 * go through currentTable, which takes the signed-in user's id from ShareUtil and creates that
 * table first, so queries work before any message is saved; add instead picks the table from the
 * message's own userId. Every query binds the session id as a parameter, builds new IMinfo objects
 * and closes its cursor.
 */
package com.eltalia.Ui.Lawyer.DAO;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.eltalia.Ui.Lawyer.Info.IMinfo;
import com.eltalia.Utils.ShareUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 律师咨询聊天记录：每个用户一张表（"_" + 用户 id），每行一条消息（IMinfo），按 sessionID 区分会话。
 * readed：0 未读，1 已读。
 */
public class MessageDB {
    public static final String DB_NAME = "lawyer_im_msg.db";
    private static final String COL_SESSION_ID = "sessionID";
    private static final String COL_USER_ID = "userId";
    private static final String COL_NICK = "userNick";
    private static final String COL_CONTENT = "content";
    private static final String COL_IMG = "img";
    private static final String COL_TIME = "time";
    private static final String COL_TYPE = "type";
    private static final String COL_READED = "readed";

    private final Context mContext;
    private final SQLiteDatabase mDb;

    public MessageDB(Context context) {
        mContext = context;
        // The database opens here and stays open until close; with no schema version, the columns
        // are exactly those created in createUserTable.
        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
    }

    /**
     * 表名："_" 加用户 id，放在双引号中（内部的双引号加倍）。
     */
    private static String tableName(String userId) {
        // For example, id 12 gives "_12" and a"b gives "_a""b"; a null id becomes "_null" through
        // String.valueOf.
        return "\"_" + String.valueOf(userId).replace("\"", "\"\"") + "\"";
    }

    private String currentTable() {
        String userId = ShareUtil.getString(mContext, "userid");
        createUserTable(userId);
        return tableName(userId);
    }

    /**
     * 建当前用户的消息表（已有则不动）
     */
    public void createUserTable(String userId) {
        mDb.execSQL("create table IF NOT EXISTS " + tableName(userId)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + COL_SESSION_ID + " TEXT," + COL_USER_ID + " TEXT,"
                + COL_NICK + " TEXT," + COL_CONTENT + " TEXT," + COL_IMG + " TEXT," + COL_TIME + " TEXT,"
                + COL_TYPE + " integer," + COL_READED + " integer)");
    }

    /**
     * 存一条消息到其 userId 的表
     */
    public void add(IMinfo iMinfo) {
        // The table comes from the message's userId, falling back to the signed-in user, but the
        // userId column stores the message's value as given, which may be null.
        String userId = iMinfo.userId != null ? iMinfo.userId : ShareUtil.getString(mContext, "userid");
        createUserTable(userId);
        ContentValues values = new ContentValues();
        values.put(COL_SESSION_ID, iMinfo.sessionID);
        values.put(COL_USER_ID, iMinfo.userId);
        values.put(COL_NICK, iMinfo.userNick);
        values.put(COL_CONTENT, iMinfo.content);
        values.put(COL_IMG, iMinfo.img);
        values.put(COL_TIME, iMinfo.time);
        values.put(COL_TYPE, iMinfo.type);
        values.put(COL_READED, iMinfo.readed);
        mDb.insert(tableName(userId), null, values);
    }

    /**
     * 一个会话的全部消息，先存的在前；每次返回新的列表
     */
    public List<IMinfo> findMsg(String sessionId) {
        Cursor c = mDb.rawQuery("select * from " + currentTable() + " where " + COL_SESSION_ID + " = ? order by id asc",
                new String[]{String.valueOf(sessionId)});
        return readAll(c);
    }

    /**
     * 一个会话的最后一条消息（列表最多一条）
     */
    public List<IMinfo> findTailender(String sessionId) {
        // Rows are ordered by the autoincrement id, so the last message is the last inserted, not
        // the one with the latest time value.
        Cursor c = mDb.rawQuery("select * from " + currentTable() + " where " + COL_SESSION_ID + " = ? order by id desc limit 1",
                new String[]{String.valueOf(sessionId)});
        return readAll(c);
    }

    /**
     * 一个会话的未读条数
     */
    public int countUnReadMsg(String sessionId) {
        Cursor c = mDb.rawQuery("select count(*) from " + currentTable() + " where " + COL_SESSION_ID + " = ? and "
                + COL_READED + " = 0", new String[]{String.valueOf(sessionId)});
        try {
            // count(*) always yields one row, so the 0 fallback guards only an empty cursor.
            return c.moveToFirst() ? c.getInt(0) : 0;
        } finally {
            c.close();
        }
    }

    /**
     * 把一个会话的消息全部标为已读
     */
    public void updateReaded(String sessionId) {
        // Rows already marked 1 are left alone, so running it twice changes nothing.
        mDb.execSQL("update " + currentTable() + " set " + COL_READED + " = 1 where " + COL_SESSION_ID + " = ? and "
                + COL_READED + " = 0", new Object[]{String.valueOf(sessionId)});
    }

    private List<IMinfo> readAll(Cursor c) {
        List<IMinfo> list = new ArrayList<>();
        try {
            while (c.moveToNext()) {
                // Columns are looked up by name, and the constructor receives content before nick,
                // unlike the column order; keep this argument order matched to IMinfo.
                list.add(new IMinfo(c.getString(c.getColumnIndex(COL_SESSION_ID)),
                        c.getString(c.getColumnIndex(COL_USER_ID)),
                        c.getString(c.getColumnIndex(COL_CONTENT)),
                        c.getString(c.getColumnIndex(COL_NICK)),
                        c.getString(c.getColumnIndex(COL_IMG)),
                        c.getString(c.getColumnIndex(COL_TIME)),
                        c.getInt(c.getColumnIndex(COL_TYPE)),
                        c.getInt(c.getColumnIndex(COL_READED))));
            }
        } finally {
            // The cursor is closed here, so callers must not reuse it.
            c.close();
        }
        return list;
    }

    public void close() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }
}

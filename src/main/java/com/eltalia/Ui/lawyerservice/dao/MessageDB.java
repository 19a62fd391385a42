/*
 * Stores chat data in one SQLite file, one table per key built by tableName: message tables have
 * an autoincrement id plus message columns, user tables a userId primary key plus contact columns.
 * Writes call the matching create method first; of the reads only findMsg and find create a
 * missing table, so the others need it to exist. Each query clears and refills one of two shared
 * lists and returns that same list, so an earlier result changes on the next query of that kind.
 */
package com.eltalia.ui.lawyerservice.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.eltalia.ui.lawyerservice.bean.ChatMessage;
import com.eltalia.ui.lawyerservice.bean.LawyerInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用于操作聊天消息记录的数据库类
 */
public class MessageDB {
    public static final String DB_NAME = "user_msg_info.db";
    private static final String COL_USER_ID = "userId";
    private static final String COL_NICK = "userNick";
    private static final String COL_USER_IMG = "userImg";
    private static final String COL_START_TIME = "startTime";
    private static final String COL_IMG64 = "img";
    private static final String COL_TEXT = "text";
    private static final String COL_TIME = "time";
    private static final String COL_TYPE = "type";
    private static final String COL_READED = "readed";
    private SQLiteDatabase mDb;
    private List<LawyerInfo> lawyerInfos = new ArrayList<LawyerInfo>();
    private List<ChatMessage> chatMessages = new ArrayList<ChatMessage>();

    public MessageDB(Context context) {

        mDb = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);

    }

    /**
     * Prefixes an underscore, wraps the key in double quotes and doubles any quote inside, so it
     * forms one quoted identifier: 42 gives "_42", a"b gives "_a""b". A null key gives "_null".
     */
    private static String tableName(String userId) {
        return "\"_" + String.valueOf(userId).replace("\"", "\"\"") + "\"";
    }

    public void add(String userId, ChatMessage chatMessage) {
        createMsgTable(userId);
        // Values are bound as arguments, so text and nicknames need no escaping; id is filled by
        // AUTOINCREMENT.
        mDb.execSQL("insert into " + tableName(userId) + " (userId,userNick,text,img,time,type,readed) values(?,?,?,?,?,?,?)", new Object[]{chatMessage.userId,
                chatMessage.userNick, chatMessage.text, chatMessage.img, chatMessage.time,
                chatMessage.type, chatMessage.readed});
        Log.e("TTS", "添加数据库成功");
    }

    public void addInfo(String userId, LawyerInfo lawyerInfo) {
        createUserTable(userId);
        // In a user table userId is the primary key, so adding the same contact twice makes
        // execSQL throw.
        mDb.execSQL("insert into " + tableName(userId) + " (userId,userNick,userImg,startTime,type) values(?,?,?,?,?)", new Object[]{lawyerInfo.userId,
                lawyerInfo.userNick, lawyerInfo.userImg, lawyerInfo.startTime, lawyerInfo.type});
        Log.e("TTS", "添加律师信息数据库成功");
    }

    /**
     * Counts rows of the key's table whose userId equals lawyerId, so a user table gives 0 or 1.
     * It refills the shared lawyerInfos, replacing what findInfo last returned.
     */
    public int findIsNotExistsInfo(String userId, String lawyerId) {
        lawyerInfos.clear();// 先清空列表
        String sql = "select * from " + tableName(userId) + " where " + COL_USER_ID + " = ?";
        Cursor c = mDb.rawQuery(sql, new String[]{String.valueOf(lawyerId)});
        while (c.moveToNext()) {
            String _userId = c.getString(c.getColumnIndex(COL_USER_ID));
            String nickname = c.getString(c.getColumnIndex(COL_NICK));
            String userImg = c.getString(c.getColumnIndex(COL_USER_IMG));
            String startTime = c.getString(c.getColumnIndex(COL_START_TIME));
            int type = c.getInt(c.getColumnIndex(COL_TYPE));
            LawyerInfo lawyerInfo = new LawyerInfo(_userId, nickname, userImg, startTime, type);
            lawyerInfos.add(0, lawyerInfo);
        }
        c.close();

        Collections.reverse(lawyerInfos);
        Log.e("TTS", "是否有改用户聊天查询结果为：" + lawyerInfos.size());
        return lawyerInfos.size();
    }

    public List<LawyerInfo> findInfo(String userId) {
        lawyerInfos.clear();
        String sql = "select * from " + tableName(userId);
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            String _userId = c.getString(c.getColumnIndex(COL_USER_ID));
            String nickname = c.getString(c.getColumnIndex(COL_NICK));
            String userImg = c.getString(c.getColumnIndex(COL_USER_IMG));
            String startTime = c.getString(c.getColumnIndex(COL_START_TIME));
            int type = c.getInt(c.getColumnIndex(COL_TYPE));
            LawyerInfo lawyerInfo = new LawyerInfo(_userId, nickname, userImg, startTime, type);
            // Inserting at the front then reversing keeps cursor order: rows A, B, C build [C, B,
            // A], reversed to [A, B, C].
            lawyerInfos.add(0, lawyerInfo);
        }
        c.close();

        Collections.reverse(lawyerInfos);
        return lawyerInfos;
    }

    /**
     * Returns all messages of the key's table, creating it if absent so a new conversation reads
     * as an empty list.
     */
    public List<ChatMessage> findMsg(String userId) {
        chatMessages.clear();
        createMsgTable(userId);
        String sql = "select * from " + tableName(userId);
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            String time = c.getString(c.getColumnIndex(COL_TIME));
            int type = c.getInt(c.getColumnIndex(COL_TYPE));
            String img = c.getString(c.getColumnIndex(COL_IMG64));
            String text = c.getString(c.getColumnIndex(COL_TEXT));
            String nickname = c.getString(c.getColumnIndex(COL_NICK));
            int readed = c.getInt(c.getColumnIndex(COL_READED));
            String _userId = c.getString(c.getColumnIndex(COL_USER_ID));
            ChatMessage chatMessage = new ChatMessage(_userId, text, nickname, img, time, type, readed);
            chatMessages.add(0, chatMessage);
        }
        c.close();

        Collections.reverse(chatMessages);
        Log.e("TTS", "从数据库中_" + userId + "表找到消息数据" + chatMessages.size() + "条");
        return chatMessages;
    }

    /**
     * Reads at most the one row with the largest id, so the result holds zero or one message and
     * the reverse changes nothing.
     */
    public List<ChatMessage> findTailender(String userId) {
        chatMessages.clear();
        String sql = "select * from " + tableName(userId) + " order by id "+" desc limit 0,1 ";
        Cursor c = mDb.rawQuery(sql, null);
        while (c.moveToNext()) {
            String time = c.getString(c.getColumnIndex(COL_TIME));
            int type = c.getInt(c.getColumnIndex(COL_TYPE));
            String img = c.getString(c.getColumnIndex(COL_IMG64));
            String text = c.getString(c.getColumnIndex(COL_TEXT));
            String nickname = c.getString(c.getColumnIndex(COL_NICK));
            int readed = c.getInt(c.getColumnIndex(COL_READED));
            String _userId = c.getString(c.getColumnIndex(COL_USER_ID));
            ChatMessage chatMessage = new ChatMessage(_userId, text, nickname, img, time, type, readed);
            chatMessages.add( chatMessage);
        }
        c.close();

        Collections.reverse(chatMessages);
        return chatMessages;
    }


    /**
     * Returns page currentPage, counted from 1, of pageSize messages, newest page first. With
     * pageSize 10, page 1 uses offset 0 and page 2 offset 10; rows arrive newest first and the
     * reverse puts each page in ascending id order.
     */
    public List<ChatMessage> find(String userId, int currentPage, int pageSize) {
        chatMessages.clear();

        createMsgTable(userId);
        int start = (currentPage - 1) * pageSize;
        // SQLite "limit offset, count"
        String sql = "select * from " + tableName(userId)
                + " order by id " + " desc limit  " + start + " , " + pageSize;
        Cursor c = mDb.rawQuery(sql, null);

        while (c.moveToNext()) {
            String time = c.getString(c.getColumnIndex(COL_TIME));
            int type = c.getInt(c.getColumnIndex(COL_TYPE));
            String img = c.getString(c.getColumnIndex(COL_IMG64));
            String text = c.getString(c.getColumnIndex(COL_TEXT));
            String nickname = c.getString(c.getColumnIndex(COL_NICK));
            int readed = c.getInt(c.getColumnIndex(COL_READED));
            String _userId = c.getString(c.getColumnIndex(COL_USER_ID));

            ChatMessage chatMessage = new ChatMessage(_userId, text, nickname, img, time, type, readed);

            chatMessages.add(chatMessage);
        }
        c.close();

        Collections.reverse(chatMessages);
        return chatMessages;
    }

    /**
     * Sets readed to 0 on every row where it is 1; any other value is left unchanged.
     */
    public void updateReaded(String userId) {
        createMsgTable(userId);
        mDb.execSQL("update  " + tableName(userId) + " set " + COL_READED + " = 0 where " + COL_READED + " = 1 ", new Object[]{});
        Log.e("TTS", "已更新已读标记");
    }

    /**
     * IF NOT EXISTS keeps an existing table, so a key's columns are set by whichever create method
     * ran first for it.
     */
    private void createMsgTable(String userId) {

        mDb.execSQL("create table IF NOT EXISTS " + tableName(userId)
                + " (id INTEGER PRIMARY KEY AUTOINCREMENT," + COL_USER_ID + " TEXT," + COL_NICK + " TEXT," + COL_TEXT + " TEXT,"
                + COL_IMG64 + " TEXT," + COL_TIME + " TEXT," + COL_TYPE + " integer," + COL_READED + " integer)");
    }

    public void createUserTable(String userId) {

        mDb.execSQL("create table IF NOT EXISTS " + tableName(userId)
                + "(" + COL_USER_ID + " TEXT PRIMARY KEY," + COL_NICK + " TEXT," + COL_USER_IMG + " TEXT," + COL_START_TIME + " TEXT,"
                + COL_TYPE + " integer)");
    }

    /**
     * Closes only an open database; mDb is never reopened, so later calls on this object fail.
     */
    public void close() {
        if (mDb != null && mDb.isOpen()) {
            mDb.close();
        }
    }

}

/*
 * Table and column names for the conversation table, one row per conversation keyed by
 * conversationId. ImMessageDB reads them through the static getters when it builds the table.
 * Changing a constant alters only newly created databases unless DATABASE_VERSION is also raised.
 */
package com.eltalia.Ui.imchart.db;

public class conversationDao {

    static final String TABLE_NAME = "conversation";
    /**
     * ImMessageDB declares this column TEXT PRIMARY KEY, so a second row with the same id is
     * rejected.
     */
    static final String COLUMN_ID = "conversationId";
    static final String COLUMN_TIME = "dateTime";
    static final String COLUMN_TYPE = "type";
    /**
     * The content column is named text, the same name msgRecordDao uses for message text; they are
     * in different tables, so the names do not clash.
     */
    static final String COLUMN_CONTENT = "text";
    static final String COLUMN_UNREADCOUNT = "unreadCount";
    static final String COLUMN_SUMCOUNT= "sumCount";
    static final String COLUMN_STATE = "state";
    static final String COLUMN_NICK = "nickName";
    static final String COLUMN_USERID = "userId";
    static final String COLUMN_TOUSERID = "toUserId";
    static final String COLUMN_HDURL = "hdUrl";
    static final String COLUMN_MSGID = "msgId";

    public static String getTableName(){
        return TABLE_NAME;
    }
    public static String getColumnId(){
        return COLUMN_ID;
    }public static String getColumnTime(){
        return COLUMN_TIME;
    }public static String getColumnType(){
        return COLUMN_TYPE;
    }public static String getColumnContent(){
        return COLUMN_CONTENT;
    }public static String getColumnUnreadcount(){
        return COLUMN_UNREADCOUNT;
    }public static String getColumnSumcount(){
        return COLUMN_SUMCOUNT;
    }public static String getColumnState(){
        return COLUMN_STATE;
    }public static String getColumnNick(){
        return COLUMN_NICK;
    }public static String getColumnUserid(){
        return COLUMN_USERID;
    }public static String getColumnTouserid(){
        return COLUMN_TOUSERID;
    }public static String getColumnHdurl(){
        return COLUMN_HDURL;
    }
    public static String getColumnMsgid(){
        return COLUMN_MSGID;
    }
}

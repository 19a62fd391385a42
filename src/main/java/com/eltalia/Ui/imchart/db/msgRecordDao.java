/*
 * Table and column names for the msgRecord table, one row per chat message keyed by msgid.
 * ImMessageDB builds the table from these getters and declares msgid TEXT PRIMARY KEY, so a
 * duplicate message id fails to insert. As with conversationDao, renaming a constant changes only
 * databases created afterwards, unless the version is raised and onUpgrade rebuilds the tables.
 */
package com.eltalia.Ui.imchart.db;

public class msgRecordDao {

    static final String TABLE_NAME = "msgRecord";
    static final String COLUMN_MSG_ID = "msgid";
    static final String COLUMN_MSG_CID = "CID";
    static final String COLUMN_MSG_SEND = "sender";
    static final String COLUMN_MSG_RECEIVER = "receiver";
    /**
     * Both createdTime and serverTime are declared integer in the table.
     */
    static final String COLUMN_MSG_CREATEDTIME = "createdTime";
    static final String COLUMN_MSG_DATA = "userData";
    static final String COLUMN_MSG_TYPE = "msgType";
    static final String COLUMN_MSG_TEXT = "text";
    static final String COLUMN_MSG_PATH = "localPath";
    static final String COLUMN_MSG_URL = "URL";
    static final String COLUMN_MSG_STATE = "state";
    static final String COLUMN_MSG_SERVERTIME = "serverTime";
    static final String COLUMN_MSG_DSTATE = "dstate";
    /**
     * The REMARD constant maps to a column actually named remark.
     */
    static final String COLUMN_MSG_REMARD = "remark";
    /**
     * Separate from msgType: this column is literally named type and is declared integer, while
     * msgType is declared int.
     */
    static final String COLUMN_MSG_TTYPE = "type";

    /**
     * This getter comes first here, but type is the last column of the table; column order is set
     * by the CREATE statement in ImMessageDB.
     */
    public static String getColumnMsgTtype(){
        return COLUMN_MSG_TTYPE;
    }
    public static String getTableName(){
        return TABLE_NAME;
    }
    public static String getColumnMsgId(){
        return COLUMN_MSG_ID;
    }public static String getColumnMsgCid(){
        return COLUMN_MSG_CID;
    }public static String getColumnMsgSend(){
        return COLUMN_MSG_SEND;
    }public static String getColumnMsgReceiver(){
        return COLUMN_MSG_RECEIVER;
    }public static String getColumnMsgCreatedtime(){
        return COLUMN_MSG_CREATEDTIME;
    }public static String getColumnMsgData(){
        return COLUMN_MSG_DATA;
    }public static String getColumnMsgType(){
        return COLUMN_MSG_TYPE;
    }public static String getColumnMsgText(){
        return COLUMN_MSG_TEXT;
    }public static String getColumnMsgPath(){
        return COLUMN_MSG_PATH;
    }public static String getColumnMsgUrl(){
        return COLUMN_MSG_URL;
    }public static String getColumnMsgState(){
        return COLUMN_MSG_STATE;
    }public static String getColumnMsgServertime(){
        return COLUMN_MSG_SERVERTIME;
    }public static String getColumnMsgDstate(){
        return COLUMN_MSG_DSTATE;
    }public static String getColumnMsgRemard(){
        return COLUMN_MSG_REMARD;
    }
}

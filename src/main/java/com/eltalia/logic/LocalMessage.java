/*
 * Mutable message record with public fields and a toString for logging. toString lists every field
 * except limitdate, so that value never appears in printed output.
 */
package com.eltalia.logic;

public class LocalMessage {
    /**
     * The int and long fields default to 0 when never set, while the String fields default to
     * null.
     */
    public int msgId;
    public int msgType;
    public int pushType;
    public String msgTitle;
    public String msgContent;
    public String msgTime;
    public String pushTime;
    public String pushExtras;
    public int deleteFlag;
    public int readed;
    public int clicked;
    public String userId;
    public int mCount;
    public long limitdate;

    @Override
    public String toString() {
        return "LocalMessage{" +
                "msgId=" + msgId +
                ", msgType=" + msgType +
                ", pushType=" + pushType +
                ", msgTitle='" + msgTitle + '\'' +
                ", msgContent='" + msgContent + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", pushExtras='" + pushExtras + '\'' +
                ", deleteFlag=" + deleteFlag +
                ", readed=" + readed +
                ", clicked=" + clicked +
                ", userId='" + userId + '\'' +
                ", mCount=" + mCount +
                '}';
    }
}

/*
 * Holds the fields of a pushed notification body. The system notification fields and kickTime
 * share one class, so any field the server did not send stays null. When the body is read with
 * RemotingSerializable.decode, Gson matches JSON keys to these field names, so renaming a field
 * leaves it null.
 */
package com.eltalia.netty;

/**
 * 服务器推送的通知包体：102 系统通知（title、content、msgType "1"~"9"、msgTime、extras 为附加字段 JSON 串），
 * 105 踢下线（kickTime）。
 */
public class NotifyMsg {
    private String title;
    private String content;
    /**
     * Kept as a string, so compare it with "1" and not with the number 1.
     */
    private String msgType;
    private String msgTime;
    /**
     * Left as raw JSON text; whoever reads it must parse it again.
     */
    private String extras;
    /**
     * Only meaningful in a kick-off body; null in a system notification.
     */
    private String kickTime;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getKickTime() {
        return kickTime;
    }

    public void setKickTime(String kickTime) {
        this.kickTime = kickTime;
    }

    @Override
    public String toString() {
        // Used for logging; prints every field, including nulls, as text.
        return "NotifyMsg{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", msgType='" + msgType + '\'' +
                ", msgTime='" + msgTime + '\'' +
                ", extras='" + extras + '\'' +
                ", kickTime='" + kickTime + '\'' +
                '}';
    }
}

/*
 * Mutable chat-message bean extending IMSendMessage with plain getters and setters. It adds
 * message identity, sender, group, time, display and unread fields, and reaches the inherited
 * fields only through the superclass accessors.
 */
package com.eltalia.Ui.imchart.vo;

/**
 * 一条聊天消息。服务器 122/123 下发、121 应答回显的包体，也是本地会话与消息记录的行。imMsgType：1 文字，2 语音，3 图片；sendTime 为 "yyyy-MM-dd HH:mm:ss"；语音消息 extras 为时长（秒）；type "0" 自己发出，"1" 收到；msgLen 为未读增量。toUserId、imMsgType、content、fileId、extras 继承自 IMSendMessage（其 userId 不用）。
 */
public class IMMessage extends IMSendMessage {
    private String id;
    private String msgId;
    private String fromUserId;
    private String groupId;
    /**
     * IMDateUtil.convertTimeToLong turns this text into milliseconds and returns 0 if it is null,
     * empty or unparseable.
     */
    private String sendTime;
    private String hdpurl;
    private String nickName;
    private String type;
    private int msgLen;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getSendTime() {
        return sendTime;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public String getHdpurl() {
        return hdpurl;
    }

    public void setHdpurl(String hdpurl) {
        this.hdpurl = hdpurl;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getMsgLen() {
        return msgLen;
    }

    public void setMsgLen(int msgLen) {
        this.msgLen = msgLen;
    }

    @Override
    public String toString() {
        // This prints own fields directly and inherited ones through their getters. String
        // concatenation shows null fields as "null" rather than throwing.
        return "IMMessage{id='" + id + '\''
                + ", msgId='" + msgId + '\''
                + ", fromUserId='" + fromUserId + '\''
                + ", toUserId='" + getToUserId() + '\''
                + ", groupId='" + groupId + '\''
                + ", imMsgType=" + getImMsgType()
                + ", content='" + getContent() + '\''
                + ", fileId='" + getFileId() + '\''
                + ", extras='" + getExtras() + '\''
                + ", sendTime='" + sendTime + '\''
                + ", hdpurl='" + hdpurl + '\''
                + ", nickName='" + nickName + '\''
                + ", type='" + type + '\''
                + ", msgLen=" + msgLen
                + '}';
    }
}

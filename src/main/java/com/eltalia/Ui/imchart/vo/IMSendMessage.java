/*
 * Mutable bean for one outgoing chat message: six fields with paired getters and setters, no
 * constructor arguments and no validation, so any field left unset keeps the Java default (null
 * for the strings, 0 for imMsgType).
 */
package com.eltalia.Ui.imchart.vo;

/**
 * 121 发消息的包体：发送人、接收人、消息类型（1 文字，2 语音，3 图片）、内容、文件 id、附加（语音时长）。
 */
public class IMSendMessage {
    private String userId;
    private String toUserId;
    /**
     * A plain int with no check here, so the 0 left by an unset field, or any other number a
     * caller sets, is carried along as is.
     */
    private int imMsgType;
    private String content;
    private String fileId;
    private String extras;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getToUserId() {
        return toUserId;
    }

    public void setToUserId(String toUserId) {
        this.toUserId = toUserId;
    }

    public int getImMsgType() {
        return imMsgType;
    }

    public void setImMsgType(int imMsgType) {
        this.imMsgType = imMsgType;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getFileId() {
        return fileId;
    }

    public void setFileId(String fileId) {
        this.fileId = fileId;
    }

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }
}

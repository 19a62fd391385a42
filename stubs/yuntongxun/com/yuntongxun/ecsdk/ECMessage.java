// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): one IM message.
package com.yuntongxun.ecsdk;

public class ECMessage {
    public enum Type { TXT, IMAGE }

    private final Type type;
    private final long msgTime;
    private String to;
    private ECMessageBody body;
    private String userData;

    private ECMessage(Type type) {
        this.type = type;
        this.msgTime = System.currentTimeMillis();
    }

    public static ECMessage createECMessage(Type type) {
        return new ECMessage(type);
    }

    public Type getType() {
        return type;
    }

    public void setTo(String to) {
        this.to = to;
    }

    String getTo() {
        return to;
    }

    public void setBody(ECMessageBody body) {
        this.body = body;
    }

    public ECMessageBody getBody() {
        return body;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getUserData() {
        return userData;
    }

    public long getMsgTime() {
        return msgTime;
    }
}

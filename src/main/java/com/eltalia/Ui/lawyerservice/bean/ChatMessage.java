/*
 * Holds one chat message as written to and read from a per-key message table, with public fields.
 */
package com.eltalia.ui.lawyerservice.bean;

/**
 * 聊天消息实体
 */
public class ChatMessage {
	public String userId,img, text, userNick, time;
	public int type;//0：表示发送，1：表示接收
    public int readed;

	public ChatMessage() {
		super();
	}

	/**
	 * Parameters run userId, text, userNick, img, unlike the field order, so callers pass the text
	 * before the nickname.
	 */
	public ChatMessage(String userId, String text, String userNick,String img, String time, int type,int readed) {
		super();
		this.userId = userId;
		this.userNick = userNick;
		this.text = text;
		this.img = img;
		this.time = time;
		this.type = type;
		this.readed = readed;
	}

	@Override
	public String toString() {
		return "ChatMessage{" +
				"userId='" + userId + '\'' +
				", userNick='" + userNick + '\'' +
				", text='" + text + '\'' +
				", img='" + img + '\'' +
				", time='" + time + '\'' +
				", type=" + type +
				", readed=" + readed +
				'}';
	}
}

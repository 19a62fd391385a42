/*
 * Sends message-list queries (C024) and max-message-number updates (C025). Each uses the caller's
 * msgId and serialises the Msgs with gson.
 */
package com.eltalia.logic.msg;

import android.os.Handler;

import com.eltalia.logic.BaseLogic;
import com.eltalia.logic.bean.main.Msgs;

public class Msglogic extends BaseLogic {
	
	private Handler handler;

	
	public Msglogic(Handler handler) {
		super();
		this.handler = handler;
	}
	
	/**
	 * 查询消息列表
	 */
	public void queryMessages(int msgId,  Msgs msgs){
		// Prints the same JSON that the next line sends.
		System.out.println("查询msg"+gson.toJson(msgs));
		carApi.request(msgId, handler,"C024", gson.toJson(msgs));
	}
	
	/**
	 * 更新最大消息号
	 */
	public void  updateMaxMsgno(int msgId,Msgs msgs){
		carApi.request(msgId, handler,"C025", gson.toJson(msgs));
	}
}

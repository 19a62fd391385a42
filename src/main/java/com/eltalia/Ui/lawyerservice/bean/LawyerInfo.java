/*
 * Holds one contact row of a user table; ContactListAdapter shows its marker for type 0 and hides
 * it for type 1.
 */
package com.eltalia.ui.lawyerservice.bean;

import java.io.Serializable;

/**
 * 聊天的律师列表实体
 */
public class LawyerInfo implements Serializable {
	public String userId, userNick,userImg,startTime;
	public int type;

	public LawyerInfo(String userId, String userNick, String userImg, String startTime, int type){

	this.userId = userId;
	this.userNick = userNick;
	this.userImg = userImg;
	this.startTime = startTime;
	this.type = type;
	
	}

}

/*
 * Gathers the pics array and public string fields into one object with no behaviour.
 */
package com.eltalia.logic.bean.violation;

public class ShareIllegalInfo {
	public String[] pics;
	public String username;
	public String dzjcxh;
	public String hphm;
	public String hpzl;
	public String inviteCode;
	/**
	 * 发送目标
	 */
	public String destination;// "destination":"1",
}

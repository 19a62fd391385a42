/*
 * Carries a username and id pair, the same shape as MsgMedalDetail.
 */
package com.eltalia.logic.bean.me;

/**
 *    查询勋章差距天数的请求
 * 
 */
public class MsgMedalGap {
	public String username;
	public String id;
}

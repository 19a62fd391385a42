/*
 * Request body pairing username with id, both plain strings, no validation.
 */
package com.eltalia.logic.bean.me;

/**
 *    查询勋章详细信息的请求
 * 
 */
public class MsgMedalDetail {
	public String username;
	public String id;
}

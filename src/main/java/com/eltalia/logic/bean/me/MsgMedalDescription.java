/*
 * Request body with a single string id and no other fields.
 */
package com.eltalia.logic.bean.me;

/**
 *    查询勋章描述信息的请求
 * 
 */
public class MsgMedalDescription {
	public String id;//勋章ID
}

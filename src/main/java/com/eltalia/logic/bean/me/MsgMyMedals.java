/*
 * Request body carrying only the username string, with no validation.
 */
package com.eltalia.logic.bean.me;

/**
 *   我的勋章列表请求
 * 
 */
public class MsgMyMedals {
	public String username;
}

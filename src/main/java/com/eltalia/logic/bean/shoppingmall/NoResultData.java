/*
 * Holds the code and message of a response that carries no result data.
 */
package com.eltalia.logic.bean.shoppingmall;

import java.io.Serializable;

public class NoResultData implements Serializable{

	public String code;//编号
	public String message;//错误消息
	
}

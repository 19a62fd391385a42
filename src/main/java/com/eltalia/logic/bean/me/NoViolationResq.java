/*
 * Request body holding only the creditssno string.
 */
package com.eltalia.logic.bean.me;

/**
 *     已处理推送的请求
 * 
 */
public class NoViolationResq {

    public String creditssno;//记录编号
}

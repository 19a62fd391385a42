/*
 * Three public string fields and no methods or validation.
 */
package com.eltalia.logic.bean.me;

/**
 * 	勋章列表中的勋章信息：id、name、thumbnaiurl
 * 
 */
public class Medal {
	public String id;
	public String name;
	public String thumbnaiurl;
}

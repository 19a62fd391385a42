package com.eltalia.logic.bean.me.data;

/**
 * Base of Result_MedalDetail, so any field added here also appears in detail responses.
 */
public class Result_MedalDescription {
	public String id;//勋章id
	
	public String name;//勋章名字
	
	public String photourl; //勋章图片地址
	 
	public String remark;//勋章说明
}

package com.eltalia.logic.bean.me.data;

public class Result_MyMedals {
	/**
	 * id and medalid are different keys; look up medal info by medalid, not id.
	 */
	public String id;//my_medals表的id,勋章自增id
	
	public String medalid; //勋章id
	
	public String name;//勋章名字
	
	public String photourl; //勋章图片地址
	
	public String adddate;//获取日期
}

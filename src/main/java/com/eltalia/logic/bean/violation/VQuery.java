/*
 * Query entry with car fields, a year, a VDetail list and two flags, show and selected, that start
 * false.
 */
package com.eltalia.logic.bean.violation;

import java.util.List;

public class VQuery {

	public String hphm;
	public String hpzl;
	public String username;
	/**
	 * true:不可添加
	 */
	public boolean show;

	public String year;

	public String clsbdh;
	/**
	 * true:选中
	 */
	public boolean selected;
	public List<VDetail> surveilHisSumList;

}

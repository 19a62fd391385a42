package com.eltalia.logic.bean.me.data;

/**
 * Inherits id, name, photourl and remark from Result_MedalDescription and adds the fields below.
 */
public class Result_MedalDetail extends Result_MedalDescription {
	/**
	 * 勋章的获取日期
	 */
	public String createdate;
	/**
	 * 是否满足条件，true-满足 false-不满足
	 */
	public String qualified;
	/**
	 * 勋章说明
	 */
	public String remarkDesc;
}

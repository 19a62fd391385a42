/*
 * Holds two public strings, updatetype and oldversion, and has no behaviour.
 */
package com.eltalia.logic.bean.user.vo;

// 版本检测
public class UpDateInfo {
	// 更新类型
	public String updatetype;
	public String oldversion;

}

/*
 * Serializable row of two strings and a boxed wfsl count, which may be null.
 */
package com.eltalia.logic;

import java.io.Serializable;

/**
 *
 * 违法信息查询封装
 */
public class VStatistical implements Serializable {
	private static final long serialVersionUID = -1683775315295269494L;
	
	public String wfxw;
	public String wfdz;
	public Integer wfsl;
}

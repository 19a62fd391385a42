/*
 * Plain per-violation record; fkje and wfjfs are boxed Integers and stay null when unset.
 */
package com.eltalia.logic;

/**
 *
 * 违法数据
 */
public class Violation {
	public String hphm;
	public String wfxw;
	public String wfsj;
	public String wfdz;
	public String jdsbh;
	public Integer fkje;
	public Integer wfjfs;
	public String jkrq;
	public String fxjgmc;
	public String jkbj;
}

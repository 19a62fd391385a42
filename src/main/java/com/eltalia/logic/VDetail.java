/*
 * Serializable per-item record. fkje and fkje2 are primitive doubles that default to 0.0, while
 * the Integer counters may be null. cheaked is a mutable boolean kept on the record itself.
 */
package com.eltalia.logic;

import java.io.Serializable;

/**
 *
 * 违法明细信息
 */
public class VDetail implements Serializable {
	private static final long serialVersionUID = -1683775315295269494L;
	
	public String dzjcxh;
	public String wfxw;
	public String wfsj;
	public String wfdz;
	public boolean cheaked;
	public Integer wfjfs;
	public Integer photoflag;
	public String cjjgmc;
	public double fkje;
	public double fkje2;
	public String wfrq;
	public String clsm;
	public String xtwfrs;
	public String clbj;
	public String cyqsno;
	public Integer wfsl;
	public String year;
}

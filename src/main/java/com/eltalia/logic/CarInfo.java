/*
 * Serializable car record made of public fields. The three counters are boxed Integers and may be
 * null, and toString prints only hphm and nickname.
 */
package com.eltalia.logic;

import java.io.Serializable;

public class CarInfo implements Serializable{
	/**
	 * A fixed serialVersionUID keeps serialized instances readable after compatible field changes.
	 */
	private static final long serialVersionUID = -7311464410514305439L;
	
	public String cxicon;
	public String username;
	public String ppicon;
	public String nickname;
	public String cxid;
	public String clpp;
	public String ppxl;
	public String ppid;
	public String hphm;
	public String clsbdh;
	public String bxzzrq;
	public String nsrq;
	public Integer wzsl;
	public Integer wfjfs;
	public Integer fkje;
	public String authflag;
	public String creditsflag;
	public String xzwzflag;
	public String hpzl;
	public String hpzlcn;
	@Override
	public String toString() {
		return "CarInfo [hphm=" + hphm + ", nickname=" + nickname + "]";
	}
	
}

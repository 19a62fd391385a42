/*
 * Serializable record of one entry keyed by hphm and jdsbh, with every field held as a String.
 */
package com.eltalia.logic.bean.violation;

import java.io.Serializable;

public class VHistory implements Serializable {

	private static final long serialVersionUID = -1683775315295269494L;
	public String hphm;
	public String jdsbh;
	public String wfsj;// "wfsj": "2004-06-20 19:16",
	public String wfdz;// "wfdz": "经十路,微城路与解放东路东北角",
	public String wfxw;// "wfxw": "未按车道行驶",
	/**
	 * Kept as a String here, while Violation and VDetail hold fkje as an Integer.
	 */
	public String fkje;
	public String wfjfs;
	public String fxjgmc;
	/*
	 * 0 缴费/未代办 1 代办
	 */
	public String jkbj;
	public String jkrq;
}

/*
 * Serializable row holding wfdz, wfxw and an Integer wfsl that is null until set.
 */
package com.eltalia.logic.bean.violation;

import java.io.Serializable;

public class VStatistical implements Serializable {

	private static final long serialVersionUID = -1683775315295269494L;
	// "wfdz": "天桥区无影山停车场",
	// "wfxw": "号牌不清晰",
	// "wfsl": "1"
	public String wfdz;
	public String wfxw;
	public Integer wfsl;
}

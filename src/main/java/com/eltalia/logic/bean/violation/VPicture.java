/*
 * Serializable holder of three strings, zp, username and dzjcxh, with no behaviour.
 */
package com.eltalia.logic.bean.violation;

import java.io.Serializable;

public class VPicture implements Serializable {

	private static final long serialVersionUID = 2371265356107540838L;
	public String zp; // "zp":"30981#9_10098"
	public String username;
	public String dzjcxh;
}

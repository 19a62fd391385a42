/*
 * Serializable record of strings plus two lists: dzjcxhList of strings and jdsbhList of string
 * maps. Amounts and types are kept as strings, not numbers.
 */
package com.eltalia.logic;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class VChuli implements Serializable {
	private static final long serialVersionUID = -4665808500274691911L;
	
	public String username;
	public String hphm;
	public List<String> dzjcxhList;
	public List<HashMap<String,String>> jdsbhList;
	public String dzjcxh;
	public String deductamount;
	public String deducttype;
	public String cardno;
	public String unionpaytn;
	public String ticket_id;
}

/*
 * Pairs a username with a list of Dzjc entries, each wrapping one dzjcxh.
 */
package com.eltalia.logic.bean.violation;

import com.eltalia.logic.bean.violation.data.Dzjc;

import java.util.List;

public class ViolationQuerySelfCarInfo {
	public String username;
	public List<Dzjc> dzjcxhList;
}

/*
 * Single-field holder of one dzjcxh string, used as the list element in ViolationQuerySelfCarInfo.
 */
package com.eltalia.logic.bean.violation.data;

public class Dzjc {
	public String dzjcxh;

}

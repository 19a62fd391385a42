/*
 * Serializable holder of wzsl, a list of VDetail and the Integer fields wfjfs and fkje, which are
 * null until set.
 */
package com.eltalia.logic.bean.violation;

import java.io.Serializable;
import java.util.List;

public class VInfo implements Serializable {

	private static final long serialVersionUID = 6467309193625266595L;
	/**
	 * 违章数量
	 */
	public Integer wzsl;
	/**
	 * 违章详情列表
	 */
	public List<VDetail> surveilList;
	public Integer wfjfs;
	public Integer fkje;

}

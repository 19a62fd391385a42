package com.eltalia.logic.bean.violation;

import java.util.List;

public class VWfInfo {
	public String username;
	public String hpzl;// "hpzl": "02"
	public String hphm;
	/**
	 * 车辆类型 1-----微型车 2---小型车 3---大型车
	 */
	public String cxlx;// "cxlx": "1",
	public List<Violation> violationList;
	/**
	 * 违法发生率最高的路段
	 */
	public List<VStatistical> wfdfldList;
	/**
	 * 违法发生率最高的停车场
	 */
	public List<VStatistical> wfdfxwList;
}

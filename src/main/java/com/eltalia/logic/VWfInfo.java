/*
 * Groups identifying strings with one list of Violation records and two lists of VStatistical
 * rows; any list may be null.
 */
package com.eltalia.logic;

import java.util.List;

public class VWfInfo {
	
	public String username;
	public String hpzl;
	public String hphm;
	public String cxlx;
	public List<Violation> violationList;
	public List<VStatistical> wfdfldList;
	public List<VStatistical> wfdfxwList;
	
}

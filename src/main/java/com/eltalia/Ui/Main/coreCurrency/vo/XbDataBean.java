/*
 * Data holder for points records grouped by date. The outer object holds a list of day groups, and
 * each day group holds a date string and that day's detail records. Each value is kept as a String
 * with plain getters and setters, and nothing is parsed or checked. Both nested classes are
 * non-static inner classes, so creating one with new requires an existing XbDataBean instance.
 */
package com.eltalia.Ui.Main.coreCurrency.vo;

import java.util.List;

/**
 * 积分值对象
 */
public class XbDataBean {
	/**
	 * One entry per date group; null until the setter is called, and the getter returns the stored
	 * list itself.
	 */
	List<XbDataBeanData> xbDateList;

	public List<XbDataBeanData> getXbDateList() {
		return xbDateList;
	}

	public void setXbDateList(List<XbDataBeanData> xbDateList) {
		this.xbDateList = xbDateList;
	}

	//按日期分割的积分数据
	public class XbDataBeanData {
	/**
	 * The records that fall under creditsdate; no check ties each record's own xbDate to this
	 * value.
	 */
	private List<CreditsDetailList> creditsDetailList;
	/**
	 * Kept as the raw string it was set with; no date format is enforced.
	 */
	private String creditsdate;

		public List<CreditsDetailList> getCreditsDetailList() {
			return creditsDetailList;
		}

		public void setCreditsDetailList(List<CreditsDetailList> creditsDetailList) {
			this.creditsDetailList = creditsDetailList;
		}

		public String getCreditsdate() {
			return creditsdate;
		}

		public void setCreditsdate(String creditsdate) {
			this.creditsdate = creditsdate;
		}

	}
	
	//一个日期下的积分数据
	public class CreditsDetailList {

		/**
		 * Every field is a String, including numeric-looking ones such as xbValue, so callers must
		 * parse and handle null or malformed text themselves.
		 */
		String inout;
		String nickname;//用户昵称
		String type;
		String userid;
		String wjid;
		String xbDate;
		String xbDesc; //发生事由提示文字
		String xbTime;
		String xbType;
		String xbValue;
		String xbid;
		String xbly; //该积分获得的来源
		String xblyid; //该积分获得的来源id
		String xm;
		
		
		public String getXbDesc() {
			return xbDesc;
		}

		public void setXbDesc(String xbDesc) {
			this.xbDesc = xbDesc;
		}

		public String getInout() {
			return inout;
		}

		public void setInout(String inout) {
			this.inout = inout;
		}

		public String getNickname() {
			return nickname;
		}

		public void setNickname(String nickname) {
			this.nickname = nickname;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getUserid() {
			return userid;
		}

		public void setUserid(String userid) {
			this.userid = userid;
		}

		public String getWjid() {
			return wjid;
		}

		public void setWjid(String wjid) {
			this.wjid = wjid;
		}

		public String getXbDate() {
			return xbDate;
		}

		public void setXbDate(String xbDate) {
			this.xbDate = xbDate;
		}

		public String getXbTime() {
			return xbTime;
		}

		public void setXbTime(String xbTime) {
			this.xbTime = xbTime;
		}

		public String getXbType() {
			return xbType;
		}

		public void setXbType(String xbType) {
			this.xbType = xbType;
		}

		public String getXbValue() {
			return xbValue;
		}

		public void setXbValue(String xbValue) {
			this.xbValue = xbValue;
		}

		public String getXbid() {
			return xbid;
		}

		public void setXbid(String xbid) {
			this.xbid = xbid;
		}

		public String getXbly() {
			return xbly;
		}

		public void setXbly(String xbly) {
			this.xbly = xbly;
		}

		public String getXblyid() {
			return xblyid;
		}

		public void setXblyid(String xblyid) {
			this.xblyid = xblyid;
		}

		public String getXm() {
			return xm;
		}

		public void setXm(String xm) {
			this.xm = xm;
		}

	}

	

}

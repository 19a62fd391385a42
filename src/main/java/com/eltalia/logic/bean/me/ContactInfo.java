/*
 * One phone-book contact held as a plain mutable bean: name and number are stored as they are
 * given, and the selection flag starts false.
 */
package com.eltalia.logic.bean.me;

/**
 * 手机通讯录中的一个联系人：姓名、电话号码，以及是否被选中（选中的联系人以 JSON 带回发短信界面）。
 */
public class ContactInfo {
	private String contactName;
	private String userNumber;
	/**
	 * Stays false until setChecked(true) is called; getChecked reads it back.
	 */
	private boolean checked;

	public String getContactName() {
		return contactName;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public String getUserNumber() {
		return userNumber;
	}

	public void setUserNumber(String userNumber) {
		this.userNumber = userNumber;
	}

	public boolean getChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}

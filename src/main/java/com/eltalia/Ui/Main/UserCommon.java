/*
 * Plain holder of public String fields that callers set and read directly, with no logic.
 */
package com.eltalia.Ui.Main;

public class UserCommon {
    public String money;
    public String userid;
    public String phone;
    public String couponCode;
    public String usePlace;
    public String username;
    public String unionpaytn;
    public String rangeCode;
    public String page;
    public String pageNo;
    public String pageFlag;
}

/*
 * Holds five public string fields, with no behavior or validation.
 */
package com.eltalia.logic.bean.homepage;

public class HomePageResq {

    public String phone;
    public String cyqsno;
    public String cyqnum;
    public String msgnum;
    public String username;

}

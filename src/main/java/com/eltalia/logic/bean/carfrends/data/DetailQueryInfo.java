/*
 * Holds thirteen public string fields, counts such as agreecount and readcount included, so any
 * numeric use requires parsing by the caller.
 */
package com.eltalia.logic.bean.carfrends.data;

public class DetailQueryInfo {
    public String adddate;
    public String cyqsno;
    public String text;
    public String isNew;
    public String agreecount;
    public String photourl;
    public String title;
    public String agree;
    public String nickname;
    public String sharecount;
    public String replycount;
    public String focuscount;
    public String readcount;

}

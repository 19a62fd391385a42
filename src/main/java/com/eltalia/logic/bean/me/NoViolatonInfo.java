/*
 * Seven public string fields, creditsvalue included, so numeric use requires parsing by the
 * caller.
 */
package com.eltalia.logic.bean.me;

public class NoViolatonInfo {

    public String creditssno;
    public String nickname;
    public String creditstype;
    public String hdpurl;
    public String creditsvalue;
    public String creditsdesc;
    public String creditsdate;

}

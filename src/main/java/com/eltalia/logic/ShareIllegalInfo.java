/*
 * Plain holder of string fields plus a pics array; nothing here checks or fills them.
 */
package com.eltalia.logic;

public class ShareIllegalInfo {
    public String username;
    public String destination;
    public String dzjcxh;
    public String hphm;
    public String hpzl;
    public String inviteCode;
    public String[] pics;
}

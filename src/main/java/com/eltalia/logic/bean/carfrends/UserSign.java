/*
 * Holds message text plus int sort and code, which both default to zero.
 */
package com.eltalia.logic.bean.carfrends;

public class UserSign{

    public String message;
    public int sort;
    public int code;
}

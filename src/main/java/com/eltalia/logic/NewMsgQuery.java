/*
 * Holds three string fields; page is kept as a String, not a number.
 */
package com.eltalia.logic;

public class NewMsgQuery {
    public String userId ;
    public String type ;
    public String page ;
}

/*
 * Holds one credits value, kept as a string rather than a number.
 */
package com.eltalia.logic.bean.main;

public class Credits {

    public String credits;
}

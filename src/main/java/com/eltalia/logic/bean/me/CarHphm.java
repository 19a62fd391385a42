/*
 * Holds hphm and hpzl strings plus a boxed, possibly null, Integer wfsl.
 */
package com.eltalia.logic.bean.me;

public class CarHphm {
    public String hphm;
    public String hpzl;
    public Integer wfsl;
}

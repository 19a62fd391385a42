/*
 * Serializable holder of string fields for one decision record's details.
 */
package com.eltalia.Ui.Main.jds;

import java.io.Serializable;

public class MDetail implements Serializable {
    public String hphm, clbj, fakuan, xingwei, wfsj, jdsbh, zhinajin, dsr, orderDesc,clsj,zjhm,dizhi;
}

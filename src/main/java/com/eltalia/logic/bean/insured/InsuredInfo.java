/*
 * Serializable record of twelve public fields; only bxfs is numeric, and as a boxed Integer it may
 * hold null, so unboxing it needs a null check first.
 */
package com.eltalia.logic.bean.insured;

import java.io.Serializable;

public class InsuredInfo implements Serializable {

    private static final long serialVersionUID = -6581241109924516803L;
    public String tbrxm;
    public String tbrq;
    public String bbrsfzmhm;
    public String sxrq;
    public String bxdh;
    public String bxlx;
    public String username;
    public Integer bxfs;
    public String tbrmobile;
    public String tbrsfzmhm;
    public String unionpaysno;
    public String bbrxm;
}

/*
 * Holds a record of plain public fields that can go through Java serialization: mostly strings,
 * plus three Integer counts that may be null. The empty constructor leaves every field null.
 */
package com.eltalia.Ui.Lawyer.Info;

import java.io.Serializable;

public class CarInfo implements Serializable {
    public String clpp;
    public String ppid;
    public String cxid;
    public String ppicon;
    public String hpzl;
    public String hpzlcn;
    public String clsbdh;
    public String bxzzrq;
    public String nsrq;
    public Integer wzsl;
    public Integer wfjfs;
    public Integer fkje;
    public String cxicon;
    public String ppxl;
    public String username;
    public String nickname;
    public String authflag;
    public String creditsflag;
    public String xzwzflag;
    public String hphm;

    /**
     * Pinning the serialization version means that adding or removing fields does not by itself
     * stop earlier serialized forms from loading.
     */
    private static final long serialVersionUID = -7311464410514305439L;

    public CarInfo() {

    }

    @Override
    public String toString() {
        // Prints only hphm and nickname and leaves every other field out.
        return "CarInfo [hphm=" + hphm + ", nickname=" + nickname + "]";
    }

}

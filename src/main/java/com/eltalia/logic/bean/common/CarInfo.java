/*
 * Serializable vehicle record of public fields whose toString reports only hphm and nickname,
 * leaving every other field out of log output.
 */
package com.eltalia.logic.bean.common;

import java.io.Serializable;

public class CarInfo implements Serializable {

    private static final long serialVersionUID = -7311464410514305439L;
    public Integer wfjfs;
    public String bxzzrq;
    public Integer fkje;
    public String hphm;
    public String nickname;
    public String nsrq;
    public String username;
    public String hpzl;
    public Integer wzsl;
    public String hpzlcn;
    public String creditsflag;
    public String ppxl;
    public String clpp;

    public String clsbdh;

    @Override
    public String toString() {
        // Null fields print as the text null, e.g. CarInfo [hphm=null, nickname=null] for an empty
        // instance.
        return "CarInfo [hphm=" + hphm + ", nickname=" + nickname + "]";
    }

}

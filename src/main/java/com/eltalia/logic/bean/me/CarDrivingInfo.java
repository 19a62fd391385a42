/*
 * Serializable record holding two CarWfInfo objects, bqwf and lswf, beside string fields;
 * CarWfInfo must stay Serializable for this record to serialize.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;

public class CarDrivingInfo implements Serializable {

    private static final long serialVersionUID = 3392684486737275163L;
    public CarWfInfo bqwf;
    public String jszh;
    public String ljjf;
    public String qfrq;
    public CarWfInfo lswf;
    public String yxqz;
    public String username;
    public String xm;
    public String zt;
}

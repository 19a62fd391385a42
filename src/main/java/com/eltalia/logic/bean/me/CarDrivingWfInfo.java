/*
 * Pairs a username and cxlx with a list of CarHphm entries.
 */
package com.eltalia.logic.bean.me;

import java.util.List;

public class CarDrivingWfInfo {
    public List<CarHphm> hphmList;
    public String username;
    public String cxlx;
}

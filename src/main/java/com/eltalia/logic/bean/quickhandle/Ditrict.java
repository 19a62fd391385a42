package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;

/**
 * A key and value pair for one district.
 */
public class Ditrict implements Serializable {

    public String key;

    public String value;

}

package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;

/**
 * A key and value pair for one insurer, the same shape as Ditrict.
 */
public class Insurer implements Serializable {
    public String key;

    public String value;
}

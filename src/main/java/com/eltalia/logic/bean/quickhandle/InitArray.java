package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;
import java.util.List;

/**
 * Holds the startup lists of insurers and districts, each made of key and value pairs.
 */
public class InitArray implements Serializable{

    public List<Insurer> InsurerList;

    public List<Ditrict> ACDitrictList;

}

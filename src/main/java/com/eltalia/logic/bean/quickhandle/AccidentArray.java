package com.eltalia.logic.bean.quickhandle;

import java.io.Serializable;

/**
 * Holds accident records as a plain array.
 */
public class AccidentArray implements Serializable {

    public Accident[] accidentArray;

}

/*
 * Generic container of code and message strings plus a result payload of type T.
 */
package com.eltalia.logic;

import java.io.Serializable;

public class RespData<T> implements Serializable{
    private static final long serialVersionUID = 1447102593513219914L;
    public String code ;
    public String  message;
    public T result;
}

/*
 * Generic envelope pairing string code and message with a result of type T.
 */
package com.eltalia.logic.bean.common;

import java.io.Serializable;

public class RespData<T> implements Serializable {
    private static final long serialVersionUID = 1447102593513219914L;
    public String code;
    public String message;
    public T result;
}

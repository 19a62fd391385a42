/*
 * Binds RespData's result field to DetailQueryInfo and declares its own serialVersionUID for Java
 * serialization.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

public class DetailQueryData extends RespData<DetailQueryInfo> implements Serializable {

    private static final long serialVersionUID = 5705713391477912459L;

}

/*
 * Binds RespData's result field to CyqReplyList and declares its own serialVersionUID for Java
 * serialization.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.CyqReplyList;
import com.eltalia.logic.bean.common.RespData;

public class CyqReplyData extends RespData<CyqReplyList> {

    private static final long serialVersionUID = 2699140751647317277L;

}

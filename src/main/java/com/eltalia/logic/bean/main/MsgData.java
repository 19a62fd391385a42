/*
 * Specializes RespData so its result field holds a Msgs object.
 */
package com.eltalia.logic.bean.main;

import com.eltalia.logic.bean.common.RespData;

public class MsgData extends RespData<Msgs> {

    private static final long serialVersionUID = -6138761318587012657L;

}

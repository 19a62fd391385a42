/*
 * Specializes RespData so its result field holds an ADs value.
 */
package com.eltalia.logic.bean.main;

import com.eltalia.logic.bean.common.RespData;

public class ADsData extends RespData<ADs> {

    private static final long serialVersionUID = 1L;

}

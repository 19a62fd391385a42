/*
 * Specializes RespData so its result field is typed as EmptyReult.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.EmptyReult;
import com.eltalia.logic.bean.common.RespData;

public class EmptyReultData extends RespData<EmptyReult> {

}

/*
 * Specializes RespData so that its result field holds a Sign.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.Sign;
import com.eltalia.logic.bean.common.RespData;

public class IsSignData extends RespData<Sign> {

}

/*
 * Specializes RespData so its result field holds a UserSign.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.UserSign;
import com.eltalia.logic.bean.common.RespData;

public class UserSignData extends RespData<UserSign> {

}

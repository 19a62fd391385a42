/*
 * Binds RespData's result field to Lucky and declares its own serialVersionUID.
 */
package com.eltalia.logic.bean.integral.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.integral.Lucky;

public class LuckyData extends RespData<Lucky> {

    private static final long serialVersionUID = 7791018126278348858L;

}

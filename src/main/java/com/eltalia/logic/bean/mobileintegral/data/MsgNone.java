/*
 * A RespData type whose payload is Convert, which holds only a ticket id.
 */
package com.eltalia.logic.bean.mobileintegral.data;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

public class MsgNone extends RespData<Convert> implements Serializable {

	private static final long serialVersionUID = 6212482500584098684L;

}

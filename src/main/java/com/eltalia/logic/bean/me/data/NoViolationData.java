/*
 * A RespData type carrying NoViolatonInfo, declared Serializable and given a fixed serial version.
 */
package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.NoViolatonInfo;

import java.io.Serializable;

public class NoViolationData extends RespData<NoViolatonInfo> implements Serializable {

	/**
	 * This version number must match between sender and receiver, or Java serialization rejects
	 * the stored form.
	 */
	private static final long serialVersionUID = -7759048686996431877L;

}

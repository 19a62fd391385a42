/*
 * A RespData type carrying NewMedalInfo that also declares Serializable, with a fixed serial
 * version.
 */
package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.NewMedalInfo;

import java.io.Serializable;

public class NewMedalData extends RespData<NewMedalInfo> implements Serializable{

	/**
	 * Java serialization uses this fixed value as the class version, so it stays the same across
	 * recompiles.
	 */
	private static final long serialVersionUID = 6895842518937694330L;

}

/*
 * A concrete, non-generic RespData type whose payload is a CarDrivingInfo; it adds no fields.
 */
package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.CarDrivingInfo;

public class CarDrivingInfoData extends RespData<CarDrivingInfo> {

	private static final long serialVersionUID = 3602305531127662915L;

}

/*
 * A concrete RespData type whose payload is a CarDrivingWfInfo; it adds nothing beyond a fixed
 * serial version.
 */
package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.CarDrivingWfInfo;

public class CarDrivingWfInfoData extends RespData<CarDrivingWfInfo> {

	private static final long serialVersionUID = -60719228600668833L;

}

/*
 * Fixes RespData's type parameter to VWfInfo and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VWfInfo;

public class VWfInfoData extends RespData<VWfInfo> {

	private static final long serialVersionUID = 2048571310599927249L;

}

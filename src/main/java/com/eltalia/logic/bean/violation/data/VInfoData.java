/*
 * Fixes RespData's type parameter to VInfo and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VInfo;

public class VInfoData extends RespData<VInfo> {

	private static final long serialVersionUID = -4769562409727771374L;

}

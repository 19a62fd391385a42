/*
 * Fixes RespData's type parameter to VChuli and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VChuli;

public class VChuliData extends RespData<VChuli> {

	private static final long serialVersionUID = 374403974297050517L;

}

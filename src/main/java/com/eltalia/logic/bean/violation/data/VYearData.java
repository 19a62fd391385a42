/*
 * Fixes RespData's type parameter to VQuery, so its payload carries year, flags and
 * surveilHisSumList.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VQuery;

public class VYearData extends RespData<VQuery> {

	private static final long serialVersionUID = 3385913887424803921L;

}

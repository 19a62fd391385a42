/*
 * Binds RespData's result field to a single InsuredInfo, with its own serialVersionUID.
 */
package com.eltalia.logic.bean.insured.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.insured.InsuredInfo;

public class InsuredInfoData extends RespData<InsuredInfo> {

    private static final long serialVersionUID = -7414007292310482420L;

}

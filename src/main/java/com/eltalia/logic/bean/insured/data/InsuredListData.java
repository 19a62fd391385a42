/*
 * Binds RespData's result field to an InsuredList, with its own serialVersionUID for
 * serialization.
 */
package com.eltalia.logic.bean.insured.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.insured.InsuredList;

public class InsuredListData extends RespData<InsuredList> {

    private static final long serialVersionUID = -6983607590769132419L;

}

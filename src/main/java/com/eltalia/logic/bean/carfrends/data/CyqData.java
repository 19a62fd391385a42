/*
 * Fixes RespData's generic result type to CyqList and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.CyqList;
import com.eltalia.logic.bean.common.RespData;

public class CyqData extends RespData<CyqList> {

    private static final long serialVersionUID = -7060676366362938516L;

}

/*
 * Specializes RespData so its result field holds a CyqSearch.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.CyqSearch;
import com.eltalia.logic.bean.common.RespData;

public class CyqSearchData extends RespData<CyqSearch> {

}

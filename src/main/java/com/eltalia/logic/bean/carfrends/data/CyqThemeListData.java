/*
 * Specializes RespData so its result field holds a CyqThemeList.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.CyqThemeList;
import com.eltalia.logic.bean.common.RespData;

public class CyqThemeListData extends RespData<CyqThemeList> {

}

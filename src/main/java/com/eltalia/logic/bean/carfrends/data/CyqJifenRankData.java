/*
 * Specializes RespData so that its result field is typed as CyqJifenRank.
 */
package com.eltalia.logic.bean.carfrends.data;

import com.eltalia.logic.bean.carfrends.CyqJifenRank;
import com.eltalia.logic.bean.common.RespData;

public class CyqJifenRankData extends RespData<CyqJifenRank> {

}

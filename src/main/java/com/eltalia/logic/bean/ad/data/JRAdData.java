/*
 * Binds RespData's type parameter to JRAdInfo and adds only a serialVersionUID.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.logic.bean.common.RespData;

public class JRAdData extends RespData<JRAdInfo>
{
  private static final long serialVersionUID = -3929092230525319419L;

}

/*
 * Binds RespData's type parameter to SYAdInfo and adds only a serialVersionUID.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.logic.bean.common.RespData;

public class SYAdData extends RespData<SYAdInfo>
{
  private static final long serialVersionUID = -8163659657057741531L;

}

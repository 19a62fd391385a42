/*
 * Binds RespData's type parameter to JFAdInfo and adds only a serialVersionUID.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.logic.bean.common.RespData;

public class JFAdData extends RespData<JFAdInfo>
{
  private static final long serialVersionUID = -2234522041912880245L;

}

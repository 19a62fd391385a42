/*
 * Binds RespData's type parameter to PictureCover and adds only a serialVersionUID.
 */
package com.eltalia.logic.bean.ad.data;

import com.eltalia.logic.bean.common.RespData;

public class PictureCoverData extends RespData<PictureCover>
{
  private static final long serialVersionUID = 1667095448956591292L;

}

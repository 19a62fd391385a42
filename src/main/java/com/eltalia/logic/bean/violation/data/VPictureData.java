/*
 * Fixes RespData's type parameter to VPicture and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.violation.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.violation.VPicture;

public class VPictureData extends RespData<VPicture> {

	private static final long serialVersionUID = -3266797249200236083L;

}

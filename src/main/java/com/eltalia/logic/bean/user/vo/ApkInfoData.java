/*
 * Fixes RespData's type parameter to ApkInfo and adds only its own serialVersionUID.
 */
package com.eltalia.logic.bean.user.vo;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.user.ApkInfo;

public class ApkInfoData extends RespData<ApkInfo> {

	private static final long serialVersionUID = 5523343384979661015L;

}

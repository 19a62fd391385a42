/*
 * Fixes RespData's type parameter to UserInfo, declares Serializable itself and adds only its own
 * serialVersionUID.
 */
package com.eltalia.logic.bean.user.vo;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.user.UserInfo;

import java.io.Serializable;

public class UserInfoData extends RespData<UserInfo> implements Serializable {

	private static final long serialVersionUID = -688073552723272007L;

}

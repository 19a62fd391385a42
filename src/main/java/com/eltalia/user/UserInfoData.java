/*
 * Serializable response type whose payload is a UserInfo, with all other fields inherited from
 * RespData.
 */
package com.eltalia.user;

import com.eltalia.Utils.UserInfo;
import com.eltalia.logic.RespData;

import java.io.Serializable;

public class UserInfoData extends RespData<UserInfo> implements Serializable {
    private static final long serialVersionUID = -688073552723272007L;
}

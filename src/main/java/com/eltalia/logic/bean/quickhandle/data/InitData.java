/*
 * A RespData type whose payload is InitArray, with the insurer and district lists.
 */
package com.eltalia.logic.bean.quickhandle.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.quickhandle.InitArray;

import java.io.Serializable;

public class InitData extends RespData<InitArray> implements Serializable {

}

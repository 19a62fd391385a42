/*
 * A RespData type whose payload is a single Accident, declared Serializable.
 */
package com.eltalia.logic.bean.quickhandle.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.quickhandle.Accident;

import java.io.Serializable;

public class AccidentData extends RespData<Accident> implements Serializable {

}

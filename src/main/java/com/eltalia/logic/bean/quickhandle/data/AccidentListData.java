/*
 * A RespData type whose payload is a plain Accident array, not an AccidentArray wrapper.
 */
package com.eltalia.logic.bean.quickhandle.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.quickhandle.Accident;

import java.io.Serializable;

public class AccidentListData extends RespData<Accident[]> implements Serializable {

}

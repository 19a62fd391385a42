/*
 * A concrete RespData type whose payload is a QiaoSuiList; it adds only a serial version.
 */
package com.eltalia.logic.bean.me.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.me.QiaoSuiList;

public class QiaoSuiData extends RespData<QiaoSuiList> {

	private static final long serialVersionUID = 6647484484848909972L;

}

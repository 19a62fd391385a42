/*
 * A RespData type carrying QueryInfo, declared Serializable with a fixed serial version.
 */
package com.eltalia.logic.bean.mobileintegral.data;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

public class QueryData extends RespData<QueryInfo> implements Serializable {

	private static final long serialVersionUID = 7853901673862123519L;

}

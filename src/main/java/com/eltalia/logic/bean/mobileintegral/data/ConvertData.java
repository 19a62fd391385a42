/*
 * A RespData type whose payload is the top-level Ticket class, declared Serializable.
 */
package com.eltalia.logic.bean.mobileintegral.data;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

/**
 * This refers to the package's Ticket with seven fields, not the nested QueryInfo.Ticket.
 */
public class ConvertData extends RespData<Ticket> implements Serializable {

	private static final long serialVersionUID = -5332463139313543797L;
	
}

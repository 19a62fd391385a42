/*
 * A RespData type carrying TicketsInfo, the list of tickets.
 */
package com.eltalia.logic.bean.mobileintegral.data;

import com.eltalia.logic.bean.common.RespData;

import java.io.Serializable;

/**
 * 流量兑换 中 流量券列表 对应的Data.Data中装的是实体类
 */
public class TicketsData extends  RespData<TicketsInfo> implements Serializable {

	private static final long serialVersionUID = -8943878398176049888L;

	
}

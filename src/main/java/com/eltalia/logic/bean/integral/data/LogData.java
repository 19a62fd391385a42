/*
 * Binds RespData's result field to LogRecordList, with its own serialVersionUID for serialization.
 */
package com.eltalia.logic.bean.integral.data;

import com.eltalia.logic.bean.common.RespData;
import com.eltalia.logic.bean.integral.LogRecordList;

public class LogData extends RespData<LogRecordList> {

    private static final long serialVersionUID = -2584874375737111449L;

}

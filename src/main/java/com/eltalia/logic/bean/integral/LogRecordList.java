/*
 * Wraps the creditsDateList of LogRecord entries as one result payload.
 */
package com.eltalia.logic.bean.integral;

import java.util.List;

public class LogRecordList {
    public List<LogRecord> creditsDateList;
}

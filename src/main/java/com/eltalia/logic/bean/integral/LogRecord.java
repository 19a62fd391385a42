/*
 * Groups Log entries, a type from the UI adapter package, under creditssno and creditsdate.
 */
package com.eltalia.logic.bean.integral;

import com.eltalia.Ui.Main.adapter.Log;

import java.util.List;

public class LogRecord {
    public String creditssno;
    public List<Log> creditsDetailList;
    public String creditsdate;
    public String username;
    public Integer creditsnum;
}

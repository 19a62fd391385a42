/*
 * Serializable wrapper of a QiaoSui list plus username and qsxxrq; each QiaoSui is itself
 * Serializable.
 */
package com.eltalia.logic.bean.me;

import java.io.Serializable;
import java.util.List;

public class QiaoSuiList implements Serializable {

    private static final long serialVersionUID = 807648026980478470L;
    public String username;
    public String qsxxrq;
    public List<QiaoSui> qsxxList;
}

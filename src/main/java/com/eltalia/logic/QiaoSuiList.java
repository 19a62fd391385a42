/*
 * Serializable wrapper around a list of QiaoSui entries plus two string fields; the list may be
 * null.
 */
package com.eltalia.logic;

import java.io.Serializable;
import java.util.List;

public class QiaoSuiList implements Serializable{
    private static final long serialVersionUID = 807648026980478470L;
    public List<QiaoSui> qsxxList;
    public String qsxxrq;
    public String username;
}

/*
 * Binds RespData's generic result to QiaoSuiList, so reflection-based parsers can recover the
 * payload type.
 */
package com.eltalia.logic;

public class QiaoSuiData extends RespData<QiaoSuiList> {
    private static final long serialVersionUID = 6647484484848909972L;
}

/*
 * Binds RespData's result to VWfInfo, giving a concrete, non-generic response type.
 */
package com.eltalia.logic;

public class VWfInfoData extends RespData<VWfInfo> {
    private static final long serialVersionUID = 2048571310599927249L;
}

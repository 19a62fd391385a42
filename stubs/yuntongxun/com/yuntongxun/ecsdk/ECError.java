// Stand-in for the Yuntongxun ECSDK cloud IM (com.yuntongxun.ecsdk): the outcome code of an IM call;
// 200 means success.
package com.yuntongxun.ecsdk;

public class ECError {
    public static final int SUCCESS = 200;

    public int errorCode;

    public ECError(int errorCode) {
        this.errorCode = errorCode;
    }
}

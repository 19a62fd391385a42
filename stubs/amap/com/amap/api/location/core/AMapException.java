// Stand-in for the AMap location SDK 1.x (com.amap.api.location.core): the error of an answer;
// code 0 means none.
package com.amap.api.location.core;

public class AMapException extends Exception {
    private final int errorCode;

    public AMapException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

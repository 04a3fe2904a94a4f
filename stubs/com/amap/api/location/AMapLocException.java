// Stand-in for the AMap location SDK (com.amap.api.location), written from this app's calls.
package com.amap.api.location;

/**
 * 定位结果的错误信息，错误码 0 表示定位成功
 */
public class AMapLocException {
    private final int errorCode;

    AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

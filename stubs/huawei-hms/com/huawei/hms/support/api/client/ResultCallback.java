// Stand-in for Huawei HMS (com.huawei.hms.support.api.client): receives a pending result.
package com.huawei.hms.support.api.client;

public interface ResultCallback<R> {
    void onResult(R result);
}

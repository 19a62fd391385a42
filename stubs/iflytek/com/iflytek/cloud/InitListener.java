// Stand-in for iFlytek MSC (com.iflytek.cloud): the answer to setting up the speech engine.
package com.iflytek.cloud;

public interface InitListener {
    void onInit(int code);
}

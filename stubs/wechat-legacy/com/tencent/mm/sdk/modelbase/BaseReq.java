// Stand-in for the legacy WeChat SDK (com.tencent.mm.sdk): base of the requests that the app sends.
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {
    /** Caller's tag for the request; WeChat would echo it back in its answer. */
    public String transaction;
}

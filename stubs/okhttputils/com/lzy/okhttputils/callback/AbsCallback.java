// Stand-in for okhttputils 1.x (com.lzy.okhttputils.callback): the answer to an asynchronous
// request, delivered on the main thread. parseNetworkResponse turns the reply into the result
// (on the network thread); onSuccess gets it, onError gets failures.
package com.lzy.okhttputils.callback;

import android.util.Log;

import okhttp3.Call;
import okhttp3.Response;

public abstract class AbsCallback<T> {

    /** Reads the result out of a successful reply; runs off the main thread. */
    public abstract T parseNetworkResponse(Response response) throws Exception;

    public abstract void onSuccess(T t, Call call, Response response);

    /** A failed request: response is null when no reply came (e.g. no connection). */
    public void onError(Call call, Response response, Exception e) {
        Log.w("OkHttpUtils", "request failed" + (response == null ? "" : ": HTTP " + response.code()), e);
    }
}

// Stand-in for okhttputils 1.x (com.lzy.okhttputils): starts requests; the HTTP itself is done by
// OkHttp (okhttp3) through one shared client.
package com.lzy.okhttputils;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okhttputils.request.PostRequest;

import okhttp3.OkHttpClient;

public class OkHttpUtils {
    private static OkHttpClient client;
    private static Handler delivery;

    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    /** The shared client; each request derives its own timeouts from it. */
    public static synchronized OkHttpClient getOkHttpClient() {
        if (client == null) {
            client = new OkHttpClient();
        }
        return client;
    }

    /** Callbacks are delivered on the main thread through this handler. */
    public static synchronized Handler getDelivery() {
        if (delivery == null) {
            delivery = new Handler(Looper.getMainLooper());
        }
        return delivery;
    }
}

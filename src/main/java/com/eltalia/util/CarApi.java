/*
 * Posts form requests through one shared OkHttp client and returns each reply to a caller's
 * Handler. The reply text goes in msg.obj and the caller's what value in msg.what. Every failure
 * path sends the same NETWORK_ERROR JSON. That covers a malformed url, a network failure and a
 * non-2xx status. The calls are asynchronous, and replies arrive on the Handler's own thread,
 * through its message queue. The region value is static, so setRegion affects every later request
 * from any caller.
 */
package com.eltalia.util;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 老版本界面访问服务器的方式：logic 里的各个 Logic 用 carApi.request(what, handler, 命令码, json[, url])
 * 发请求，服务器的回复（json 字符串）作为 msg.obj、what 原样作为 msg.what 交给 handler。
 * 网络出错时交给 handler 的是 {"code":"2",...}（Constants.MSG_INTENT_ERROR）。
 */
public class CarApi {

    /**
     * 服务器地址（主机:端口），各处按 "http://" + SERVER_IP_PORT + "/czt/..." 拼接口地址。
     * 启动时可用系统属性 carapi.server 指定，否则为默认地址。
     */
    public static String SERVER_IP_PORT = System.getProperty("carapi.server", "www.appserver.example:8020");

    /**
     * 不带 url 的请求发到这里，由命令码区分业务
     */
    private static final String DEFAULT_PATH = "/czt/appServer/inf/inf.do";

    // 当前地区编码（如武汉 027），随请求发送
    private static String region = "";

    /**
     * Built once from Constants.MSG_INTENT_ERROR so every failure reaches the handler with the
     * same JSON shape as a server reply.
     */
    private static final String NETWORK_ERROR = "{\"code\":\"" + Constants.MSG_INTENT_ERROR
            + "\",\"message\":\"网络连接失败\"}";

    /**
     * One client for all requests, so its connection pool and 30-second timeouts are shared.
     */
    private static OkHttpClient client = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build();

    /**
     * 取服务器地址：就是当前设置的地址
     */
    public static String requestNewIpAddress() {
        // Does no lookup; it returns whatever SERVER_IP_PORT currently holds.
        return SERVER_IP_PORT;
    }

    public static void setRegion(String newRegion) {
        // Null becomes an empty string because FormBody.Builder.add does not accept a null value.
        region = newRegion == null ? "" : newRegion;
    }

    public void request(int what, Handler handler, String code, String json) {
        // The address is read when each request is made, so a change to SERVER_IP_PORT applies to
        // the next request.
        request(what, handler, code, json, "http://" + SERVER_IP_PORT + DEFAULT_PATH);
    }

    /**
     * 以表单 POST 到 url：code 命令码，msg 请求 json，region 地区，ostype 系统
     */
    public void request(final int what, final Handler handler, String code, String json, String url) {
        Request request;
        try {
            FormBody body = new FormBody.Builder()
                    .add("code", code == null ? "" : code)
                    .add("msg", json == null ? "" : json)
                    .add("region", region)
                    .add("ostype", "android")
                    .build();
            // Request.Builder.url throws IllegalArgumentException for a url it cannot parse; the
            // catch below then reports the error at once on the calling thread.
            request = new Request.Builder().url(url).post(body).build();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            send(handler, what, NETWORK_ERROR);
            return;
        }
        // enqueue returns at once; the callbacks run on OkHttp worker threads, and send moves the
        // result onto the Handler's thread.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                send(handler, what, NETWORK_ERROR);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body and closes it.
                String text = response.body() == null ? "" : response.body().string();
                // A non-2xx status discards the body, and the handler sees NETWORK_ERROR instead.
                send(handler, what, response.isSuccessful() ? text : NETWORK_ERROR);
            }
        });
    }

    private static void send(Handler handler, int what, String obj) {
        // A null handler means the caller does not want the result; the reply is dropped.
        if (handler == null) {
            return;
        }
        Message msg = handler.obtainMessage(what, obj);
        handler.sendMessage(msg);
    }
}

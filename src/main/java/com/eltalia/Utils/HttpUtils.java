/*
 * Sends the app's POST requests. postRequest serializes a message object with Gson and sends it as
 * the form field msg, along with fixed device fields, the token from Constants and the app
 * version, to the base address plus a path. The User-Agent is derived once, on the first request,
 * from a WebView's default string through appUserAgent and getVersion, and then kept in static
 * fields for later calls. isSameOrigin compares two URLs by scheme, host and port.
 */
package com.eltalia.Utils;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.lzy.okhttputils.OkHttpUtils;
import com.lzy.okhttputils.callback.StringCallback;

/**
 * 发送请求
 */

public class HttpUtils {
    /**
     * The base address is read from the eltalia.api system property, with a default if the
     * property is unset. postRequest appends url to it directly, so url must supply any separator
     * it needs.
     */
    public static String MutilServerIP = System.getProperty("eltalia.api", "http://t.server.example/cztC");
    public final static String PictureServerIP = "http://t.server.example:8888/";
    public final static String ShareIP = "http://203.0.113.11:8051/";
    public final static String SHAREIPACTIVITY = "http://203.0.113.12/";


    /**
     * Set together on the first postRequest call; a non-null webview means use already holds the
     * derived user agent.
     */
    static WebView webview;
    static String use;
    static Gson gson = new Gson();

    /**
     * post请求
     *
     * @param url
     * @param msg
     * @param stringCallback
     */
    public static void postRequest(String url, Object msg, StringCallback stringCallback) {
        String json = gson.toJson(msg);
        Alog.i("请求参数", url + "   " + json);
        if(webview == null) {
            webview = new WebView(APP.getContext());
            String ua = webview.getSettings().getUserAgentString();
            use = appUserAgent(ua, getVersion());
        }
        // Every request uses 30-second connect, write and read timeouts. Constants.token is read
        // at call time, so a changed token is picked up by the next request.
        OkHttpUtils.post(MutilServerIP+url)//
                .connTimeOut(30 * 1000)//
                .writeTimeOut(30 * 1000)//
                .readTimeOut(30 * 1000)//
                .headers("Accept-Encoding", "identity")
                .headers("http.keepAlive", "false")
                .headers("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8")
                .headers("User-Agent",use)
                .params("uuid", "anzhuo")
                .params("ostype", "android")
                .params("token", Constants.token)
                .params("msg", json)
                .params("version", getVersion())
                .execute(stringCallback);
    }

    public static String getVersion() {
        // Fallback value used when the package lookup throws.
        String version = "1.0.0";
        try {
            PackageManager pm = APP.getContext().getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(APP.getContext().getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * The WebView user agent the app sends: ua with ";chezhutong/" + version appended and its
     * "Version/4.0" replaced by "Version/" + version.
     */
    public static String appUserAgent(String ua, String version) {
        String use = ua + ";chezhutong/" + version;
        // replace swaps every occurrence; a user agent without Version/4.0 only gains the suffix.
        return use.replace("Version/4.0", "Version/" + version);
    }

    /** Whether page has the scheme, host and port of site, that is, is a page of site's own origin. */
    public static boolean isSameOrigin(String site, String page) {
        // A null or empty page is never of the same origin.
        if (TextUtils.isEmpty(page)) {
            return false;
        }
        Uri pageUri = Uri.parse(page);
        Uri siteUri = Uri.parse(site);
        // Ports are compared as Uri reports them, which is -1 when no port is written. So a page
        // with an explicit :443 does not match an https site written without a port, and a site
        // with no scheme or host matches nothing.
        return siteUri.getScheme() != null && siteUri.getScheme().equalsIgnoreCase(pageUri.getScheme())
                && siteUri.getHost() != null && siteUri.getHost().equalsIgnoreCase(pageUri.getHost())
                && siteUri.getPort() == pageUri.getPort();
    }
}

/*
 * Posts an object to a URL through HttpUtils, parses the JSON reply with Jackson and hands the
 * outcome to the JsonInterface listener set beforehand. The listener is how results reach callers:
 * it gets the reply's message, object and code on a parsed reply, or a fixed message with code
 * "10000" and an empty map on no network, request errors or parse failures. ReadJson is the shared
 * core. It stores any returned token and, on code -100, logs in again with saved credentials and
 * replays the original request. One PostJson overload reads and writes JsonCache instead of always
 * going to the network.
 */
package com.eltalia.Utils.JsonUtils;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.eltalia.Ui.Main.Car;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.HttpUtils;
import com.eltalia.Utils.JsonCache;
import com.eltalia.Utils.NetUtils;
import com.eltalia.Utils.ShareUtil;
import com.lzy.okhttputils.callback.StringCallback;

import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Response;

import org.codehaus.jackson.map.ObjectMapper;
import org.codehaus.jackson.type.TypeReference;

public class JsonUtil {

    private static final String LOG = JsonUtil.class.getSimpleName();
    public static final int JSONLOAD_TIME = 10;
    private Object object;
    private String url;
    private Context context;
    private static final int JSONUTIL_ERROR = -1;
    private static final int JSONUTIL_SUCCESS = 0;
    private static final int JSONUTIL_TIME_OUT = -100;
    /**
     * Receives each reported outcome; when it is null nothing is delivered, and ReadJson returns
     * -1 even for a well-formed reply.
     */
    JsonInterface jsonInterface;

    /**
     * Shared result slot written by the callbacks of the first two PostJson overloads: the
     * ReadJson code, or 404 from seterror.
     */
    private int i;
    public void setJsonInterfaceListener(JsonInterface jsonInterface) {
        this.jsonInterface = jsonInterface;
    }

    /**
     * Posts only when the device is connected; otherwise it reports the local-network message with
     * code "10000" and returns 404 without sending. The connected path returns field i as it
     * stands when this method returns, while the callbacks store their ReadJson or seterror result
     * into that same field.
     */
    public int PostJson(final Context context, final String url, final Object object) {
        if (NetUtils.isNetConnected(context)) {// 网络连接
            HttpUtils.postRequest(url, object, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    i = ReadJson(context, s, url, object);
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    i = seterror(url);
                }
            });
            return i;
        }
        if (jsonInterface != null) {
            jsonInterface.JsonResponse("本地网络异常", new HashMap<String, String>(), "10000", url);
        }
        return 404;
    }
       /**
        * Login endpoint that ReadJson posts to for a fresh token when a reply carries code -100.
        */
       private static final String URL="/login/app_login.shtml";
    /**
     * Same flow as the three-argument PostJson, but the view is disabled while the request runs so
     * it cannot be triggered again. It is re-enabled in both callbacks and on the offline path,
     * and the view must be non-null.
     */
    public int PostJson(final Context context, final String url, final Object object, final View view) {
        view.setEnabled(false);
        if (NetUtils.isNetConnected(context)) {// 网络连接
            HttpUtils.postRequest(url, object, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                    i = ReadJson(context, s, url, object);
                    view.setEnabled(true);
                }
                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    i = seterror(url);
                    view.setEnabled(true);
                }
            });
            return i;
        }
        if (jsonInterface != null) {
            jsonInterface.JsonResponse("本地网络异常", new HashMap<String, String>(), "10000", url);
        }
        view.setEnabled(true);
        return 404;
    }

    /**
     * 判断是否从 cache 中加载数据，是则从 cache中加载、否则从网络加载
     */
    public void PostJson(final Context context, final String url, final Object o, final int time) {

        // The cache key is the URL with every slash removed, then trimmed; for example
        // "/login/app_login.shtml" becomes "loginapp_login.shtml".
        final String LoadJsonUrl = url.replaceAll("/", "").trim();
        // JsonCache decides whether the stored copy for this key has failed; true sends the
        // request, false replays the cached text.
        final boolean jsonUtil_state = JsonCache.isCacheDataFailure(context, LoadJsonUrl);
        if (jsonUtil_state) {// 从网络加载数据
            HttpUtils.postRequest(url, o, new StringCallback() {
                @Override
                public void onSuccess(String s, Call call, Response response) {
                   // This local i shadows the field, so this overload never updates the shared
                   // result.
                   int i= ReadJson(context, s, url, o);
                    // ReadJson returns 0 only for code 1 with a listener set, so error replies,
                    // re-login cases and listener-less calls are never cached; time is passed to
                    // JsonCache along with the raw response text.
                    if (i==0){
                        JsonCache.saveObject(context, LoadJsonUrl, s, time);
                    }
                }

                @Override
                public void onError(Call call, Response response, Exception e) {
                    super.onError(call, response, e);
                    seterror(url);
                }
            });
        } else {// 从 cache 中加载数据
            // The cached value is the raw response string saved above, sent through ReadJson so
            // the listener sees the same shape as a network reply; an empty or missing entry is
            // reported as a server error.
            String result = (String) JsonCache.readObject(context, LoadJsonUrl);
            if (TextUtils.isEmpty(result)) {
                seterror(url);
            } else {
                ReadJson(context, result, url, o);
            }
        }
    }

    /**
     * Reports the busy-server message with code "10000" and an empty map, and returns 404 for
     * callers that keep a result.
     */
    private int seterror(String url) {
        if (jsonInterface != null) {
            jsonInterface.JsonResponse("服务器繁忙", new HashMap<String, String>(), "10000", url);
        }
        return 404;
    }


    /**
     * Parses one reply and dispatches it. Returns 0 for code 1, -100 once a re-login has been
     * started, and -1 for any other code, a missing listener or a parse failure.
     */
    private int ReadJson(final Context context, final String result_json, final String url, final Object object) {
        ObjectMapper mapper1 = new ObjectMapper();
        int i = 0;
        Alog.i("基类请求地址",url+result_json);
        try {
            // The reply is read as a generic map, so "code" may be a number or a string. The
            // comparisons below go through string concatenation, which treats 1 and "1" alike and
            // turns a missing code into "null".
            Map<String, Object> mapVeh1 = mapper1.readValue(result_json, new TypeReference<Map<String, Object>>() {
            });
                // Any token in the reply is saved to preferences and to Constants.token before the
                // code is checked, even when no listener is set.
                if (mapVeh1.get("token")!=null){
                    ShareUtil.putString(APP.getContext(),"token",(String) mapVeh1.get("token"));
                    Constants.token=(String) mapVeh1.get("token");
                }
               if (jsonInterface != null) {
                   // Example: {"code":1,"message":"ok","object":[...]} calls the listener with
                   // ("ok", the list, "1", url) and leaves i at 0.
                   if ("1".equals("" + mapVeh1.get("code"))) {
                       jsonInterface.JsonResponse((String) mapVeh1.get("message"), mapVeh1.get("object"), "" + mapVeh1.get("code"), url);
                   } else if ("-100".equals("" + mapVeh1.get("code"))) {
                       i = -100;
                       Car car=new Car();
                       car.username= ShareUtil.getString(context,"account");
                       car.password= ShareUtil.getString(context,"password");
                       HttpUtils.postRequest(URL, car, new StringCallback() {
                           @Override
                           public void onSuccess(String result, Call call, Response response) {
                               ObjectMapper mapper1 = new ObjectMapper();
                               try {
                                   Map<String, Object> mapVeh1 = mapper1.readValue(result, new TypeReference<Map<String, Object>>() {});
                                   // A login reply without a token is reported as a server error,
                                   // and the original request is not repeated.
                                   if (mapVeh1.get("token")!=null){
                                       ShareUtil.putString(APP.getContext(),"token",(String) mapVeh1.get("token"));
                                       Constants.token=(String) mapVeh1.get("token");
                                       //重新请求原来方法
                                       HttpUtils.postRequest(url, object, new StringCallback() {
                                           @Override
                                           public void onSuccess(String s, Call call, Response response) {
                                              // The replayed reply goes through ReadJson again, so
                                              // a further -100 starts another re-login round; its
                                              // return value is discarded.
                                              ReadJson(context, s, url, object);
                                           }

                                           @Override
                                           public void onError(Call call, Response response, Exception e) {
                                               super.onError(call, response, e);
                                               seterror(url);
                                           }
                                       });
                                   } else {
                                       seterror(url);
                                   }
                               } catch (Exception e) {
                                   e.printStackTrace();
                                   seterror(url);
                               }
                           }

                           @Override
                           public void onError(Call call, Response response, Exception e) {
                               super.onError(call, response, e);
                               seterror(url);
                           }
                       });
                       // Returns at once; the result of the re-login and replay reaches the caller
                       // only through the listener.
                       return i;
                   } else {
                       // Any other code is still forwarded with the reply's own message, object
                       // and code, but counts as a failure.
                       jsonInterface.JsonResponse((String) mapVeh1.get("message"), mapVeh1.get("object"), "" + mapVeh1.get("code"), url);
                       i = -1;
                   }

                } else {
                   i = -1;
               }

       } catch (Exception e) {
            e.printStackTrace();
            // This catch handles malformed or non-object JSON, a token or message that is not a
            // string, and any exception thrown by the listener itself.
            seterror2(url);
            return -1;
        }
        return i;
    }

    /**
     * Logs the URL and reports the connection-failure message with code "10000" and an empty map;
     * unlike seterror it returns nothing.
     */
    private void seterror2(String url) {
        Alog.i("什么问题",url+"逻辑处理异常");
        if (jsonInterface != null) {
            jsonInterface.JsonResponse("网络连接失败", new HashMap<String, String>(), "10000", url);
        }
    }

}

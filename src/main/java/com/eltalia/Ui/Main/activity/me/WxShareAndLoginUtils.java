/*
 * Wraps the WeChat open SDK and the Tencent QQ SDK to start WeChat login and to share text, images
 * and web pages to WeChat chats or Moments, and web pages to QQ or QZone. Static fields hold the
 * two SDK handles, which are created lazily and shared by every caller. Each WeChat entry point
 * first goes through judgeCanGo, which creates the WeChat handle if needed and checks that the app
 * is installed. The instance web-page methods fetch a thumbnail on a new background thread, fall
 * back to a bundled logo on any exception, then hand the request to the main thread through
 * doShareToWeiXin. The QQ methods fill a Bundle of share parameters and likewise post the
 * shareToQQ call to the main thread, where ShareListener1 reports the result as toasts.
 */
package com.eltalia.Ui.Main.activity.me;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.eltalia.R;
import com.eltalia.Utils.APP;
import com.eltalia.Utils.Alog;
import com.eltalia.Utils.Constants;
import com.eltalia.Utils.ImageUtil;
import com.eltalia.Utils.JsonUtils.UiUtils;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.open.utils.ThreadManager;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.greenrobot.eventbus.EventBus;

public class WxShareAndLoginUtils {

    /**
     * Null until getWXAPI or judgeCanGo first runs; doShareToWeiXin reads it at run time and sends
     * nothing while it is still null.
     */
    private static IWXAPI iwxapi;
    /**
     * Passed as the judge argument and copied straight into req.scene; the WeChatShare variants
     * hard-code the same two values, 0 for a chat and 1 for Moments.
     */
    public static int WECHAT_FRIEND = 0;
    public static int WECHAT_MOMENT = 1;
    private static Tencent mTencent1;

    /**
     * Builds the handle from the application context and the configured app id, then registers
     * that id, only on the first call; later calls return the same object.
     */
    public static IWXAPI getWXAPI() {
        if (iwxapi == null) {
            iwxapi = WXAPIFactory.createWXAPI(APP.getContext(), Constants.WX_APP_ID, true);
            iwxapi.registerApp(Constants.WX_APP_ID);
        }
        return iwxapi;
    }



    /**
     * Creates the Tencent instance from the application context on the first call and returns that
     * same instance afterwards.
     */
    public static Tencent getQQTencent() {
        if (mTencent1 == null) {
            mTencent1 = Tencent.createInstance("YOUR_QQ_APP_ID", APP.getContext());
        }
        return mTencent1;
    }

    /**
     * 回调函数
     * */
    private Tencent mTencent;
    IUiListener mIUiListener = new IUiListener() {
        @Override
        public void onCancel() {
            UiUtils.getSingleToast(APP.getContext(), "失败");
        }

        @Override
        public void onComplete(Object response) {
            UiUtils.getSingleToast(APP.getContext(), "取消");
        }

        @Override
        public void onError(UiError e) {
            // Subscribers must match this exact String event on the default EventBus; it is posted
            // before the toast is shown.
            EventBus.getDefault().post("huidiaoShareCallBack");
            UiUtils.getSingleToast(APP.getContext(), "成功");
        }
    };

    /**
     * 微信登录
     */
    public static void WxLogin() {
        // A true result from judgeCanGo also means iwxapi has been assigned, so the sendReq below
        // cannot hit a null handle.
        if(judgeCanGo()){

            SendAuth.Req req = new SendAuth.Req();
            // The scope asks for user-info permission; the state value is returned by WeChat with
            // the auth response, so a callback can match it.
            req.scope = "snsapi_userinfo";
            req.state = "test_login";
            iwxapi.sendReq(req);

        }
    }

    /**
     * @param content:分享内容
     * @param judge:利用WECHAT_FRIEND和WECHAT_MOMENT判断是分享好友还是朋友圈
     *
     * 微信分享文字
     */
    public static void WxTextShare(String content, int judge) {
        if(judgeCanGo()){

            //初始化一个WXTextObject对象，填写分享的文本内容
            WXTextObject textObj = new WXTextObject();
            // The same content fills both the text object and the message description.
            textObj.text = content;
            //用WXTextObject对象初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = textObj;

            msg.description = content;
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            // The id is the current time in milliseconds, so two requests made in the same
            // millisecond carry the same id.
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            // The caller passes WECHAT_FRIEND (0) for a chat or WECHAT_MOMENT (1) for Moments.
            req.scene = judge;
            iwxapi.sendReq(req);

        }
    }

    /**
     * @param bmp:分享的图片
     * @param judge:利用WECHAT_FRIEND和WECHAT_MOMENT判断是分享好友还是朋友圈
     *
     * 微信分享图片
     */
    public static void WxBitmapShare(Bitmap bmp, int judge) {
        if(judgeCanGo()){

            //初始化一个WXImageObject对象
            WXImageObject imgObj = new WXImageObject(bmp);
            //初始化一个WXMediaMessage对象
            WXMediaMessage msg = new WXMediaMessage();
            msg.mediaObject = imgObj;
            //设置缩略图
            Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
            bmp.recycle();
            msg.thumbData = UiUtils.bmpToByteArray(thumpBmp, true);
            //构造一个Req
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = judge;
            iwxapi.sendReq(req);
        }
    }

    /**
     * Shares url as a web page with a title, a description and a 50x50 thumbnail of bmp. As in
     * WxBitmapShare, bmp must be non-null and is recycled once the thumbnail exists.
     */
    public static void WxUrlShare(String url, String title, String content, Bitmap bmp, int judge) {
        if(judgeCanGo()){

            WXWebpageObject webpageObject = new WXWebpageObject();
            webpageObject.webpageUrl = url;

            WXMediaMessage msg = new WXMediaMessage(webpageObject);
            msg.title = title;
            msg.description = content;
            Bitmap thumpBmp = Bitmap.createScaledBitmap(bmp, 50, 50, true);
            bmp.recycle();
            msg.thumbData = UiUtils.bmpToByteArray(thumpBmp, true);

            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = String.valueOf(System.currentTimeMillis());
            req.message = msg;
            req.scene = judge;
            iwxapi.sendReq(req);
        }
    }


    /**
     * 判断是否已安装微信
     */
    private static boolean judgeCanGo() {
        boolean result = false;
        iwxapi = getWXAPI();
        // If WeChat is not installed, a short toast is shown and false is returned, so every
        // caller silently skips its request.
        if(!iwxapi.isWXAppInstalled()){
            Toast.makeText(APP.getContext(), "请先安装微信应用", Toast.LENGTH_SHORT).show();
        }else{

            result = true;
        }

        return result;
    }



    //微信分享
    public void WeChatShare(final String type, final String fxbt, final String fxfbt, final String fxlj, final String fxtp) {
        // Work runs on a new Thread because getImageStream does a blocking HTTP request; the
        // thread ends by passing the finished request to the main thread.
        if(judgeCanGo()){

            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    // The target is the fixed share prefix plus fxlj, while the Advertising and
                    // Insurance variants use fxlj as the whole URL.
                    webpage.webpageUrl = "http://share.example/cztC/"+fxlj;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    Bitmap thumb = null;
                    Bitmap thumbit = null;
                    try {
                        // On a non-200 reply getImageStream returns null, decodeStream then yields
                        // null, and createScaledBitmap on null throws, so control moves to the
                        // catch and the logo is used.
                        InputStream imageStream = getImageStream("http://share.example:8888//"+fxtp);
                        thumbit = BitmapFactory.decodeStream(imageStream);
                        if (imageStream != null) imageStream.close();
                        Alog.e("xct","http://share.example:8888//"+fxtp);
                        // WeChat thumbnails here are 100x100, while the static share methods use
                        // 50x50.
                        thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                    } catch (Exception e) {
                        // Any exception lands here: timeout, malformed URL, non-200 reply or
                        // undecodable data. The bundled logo is scaled to 100x100 instead, so
                        // thumb is always set before thumbData is built.
                        thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(UiUtils.getResources(), R.drawable.about_logo), 100, 100, true);
                        e.printStackTrace();
                    }
                    msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    // Gives ids such as "webpage12345" when the clock reads 12345 ms.
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    /**
                     * 调用api接口，发送数据到微信
                     * 0  WXSceneSession
                     * 1 WXSceneTimeline;
                     */
                    if (type.equals("weixin")){
                        msg.title = fxbt;
                        msg.description = fxfbt;
                        // type must be non-null because equals is called on it. If it is neither
                        // "weixin" nor "pengyouquan", title and description stay unset and scene
                        // keeps the Req default.
                        req.scene = 0;
                    }else if (type.equals("pengyouquan")){
                        msg.title = fxbt;
                        msg.description = fxfbt;
                        req.scene = 1;
                    }

                    // The thumbnail is already a byte array in msg.thumbData, so recycling the
                    // bitmaps below does not change the request, which is sent later on the main
                    // thread.
                    doShareToWeiXin(req);

                    // thumbit stays null when the download or decode failed, so only the fallback
                    // thumb is recycled in that case; each recycle is followed by a GC hint.
                    if (thumbit!=null&&!thumbit.isRecycled()){
                        thumbit.recycle();
                        System.gc();
                    }
                    if (thumb!=null&&!thumb.isRecycled()){
                        thumb.recycle();
                        System.gc();
                    }
                }
            }).start();
        }
    }

    //微信分享广告_____网址推广
    public void WeChatShareAdvertising(final String type, final String fxbt, final String fxfbt, final String fxlj, final String fxtp) {
        // Same flow as WeChatShare, but fxlj is used unchanged as the web-page URL.
        if(judgeCanGo()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = fxlj;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    Bitmap thumb = null;
                    Bitmap thumbit = null;
                    try {
                        InputStream imageStream = getImageStream("http://share.example:8888//"+fxtp);
                        thumbit = BitmapFactory.decodeStream(imageStream);
                        if (imageStream != null) imageStream.close();
                        Alog.e("xct","http://share.example:8888//"+fxtp);
                        thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                    } catch (Exception e) {
                        thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(UiUtils.getResources(), R.drawable.about_logo), 100, 100, true);
                        e.printStackTrace();
                    }
                    msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    /**
                     * 调用api接口，发送数据到微信
                     * 0  WXSceneSession
                     * 1 WXSceneTimeline;
                     */
                    if (type.equals("weixin")){
                        // Only the chat branch replaces a null or empty title or description with
                        // fixed default text; the Moments branch copies fxbt and fxfbt as given.
                        if(fxbt==null||fxbt.isEmpty()){
                            msg.title = "车主通";
                        }else {
                            msg.title = fxbt;
                        }
                        if(fxfbt==null||fxfbt.isEmpty()){
                            msg.description = "车主通";
                        }else {
                            msg.description = fxfbt;
                        }
                        req.scene = 0;
                    }else if (type.equals("pengyouquan")){
                        msg.title = fxbt;
                        msg.description = fxfbt;
                        req.scene = 1;
                    }

                    doShareToWeiXin(req);

                    if (thumbit!=null&&!thumbit.isRecycled()){
                        thumbit.recycle();
                        System.gc();
                    }
                    if (thumb!=null&&!thumb.isRecycled()){
                        thumb.recycle();
                        System.gc();
                    }
                }
            }).start();
        }
    }

    //微信分享保险产品工具
    public void WeChatShareInsurance(final String type, final String fxbt, final String fxfbt, final String fxlj, final String fxtp) {
        // Differs from WeChatShareAdvertising only in fetching fxtp as a complete image URL; the
        // log line below still prints the prefixed form.
        if(judgeCanGo()){
            new Thread(new Runnable() {
                @Override
                public void run() {
                    WXWebpageObject webpage = new WXWebpageObject();
                    webpage.webpageUrl = fxlj;
                    WXMediaMessage msg = new WXMediaMessage(webpage);
                    Bitmap thumb = null;
                    Bitmap thumbit = null;
                    try {
                        InputStream imageStream = getImageStream(fxtp);
                        thumbit = BitmapFactory.decodeStream(imageStream);
                        if (imageStream != null) imageStream.close();
                        Alog.e("xct","http://share.example:8888//"+fxtp);
                        thumb = Bitmap.createScaledBitmap(thumbit, 100, 100, true);
                    } catch (Exception e) {
                        thumb = Bitmap.createScaledBitmap(BitmapFactory.decodeResource(UiUtils.getResources(), R.drawable.about_logo), 100, 100, true);
                        e.printStackTrace();
                    }
                    msg.thumbData = ImageUtil.bmpToByteArray(thumb, true);
                    SendMessageToWX.Req req = new SendMessageToWX.Req();
                    req.transaction = buildTransaction("webpage");
                    req.message = msg;
                    /**
                     * 调用api接口，发送数据到微信
                     * 0  WXSceneSession
                     * 1 WXSceneTimeline;
                     */
                    if (type.equals("weixin")){
                        if(fxbt==null||fxbt.isEmpty()){
                            msg.title = "车主通";
                        }else {
                            msg.title = fxbt;
                        }
                        if(fxfbt==null||fxfbt.isEmpty()){
                            msg.description = "车主通";
                        }else {
                            msg.description = fxfbt;
                        }
                        req.scene = 0;
                    }else if (type.equals("pengyouquan")){
                        msg.title = fxbt;
                        msg.description = fxfbt;
                        req.scene = 1;
                    }

                    doShareToWeiXin(req);

                    if (thumbit!=null&&!thumbit.isRecycled()){
                        thumbit.recycle();
                        System.gc();
                    }
                    if (thumb!=null&&!thumb.isRecycled()){
                        thumb.recycle();
                        System.gc();
                    }
                }
            }).start();
        }
    }

    /**
     * Posts the send to the main-thread handler from the Tencent utilities, so callers on worker
     * threads can use it.
     */
    private void doShareToWeiXin(final SendMessageToWX.Req req) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (iwxapi != null ) {
                    iwxapi.sendReq(req);
                }
            }
        });
    }

    /**
     * 构造唯一标示
     */
    private String buildTransaction(final String type) {
        // For example, "webpage" at 12345 ms gives "webpage12345", and a null type gives just
        // "12345".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /***
     * 获取图片的输入流
     *
     * @param fxtp：图片的路径
     */

    public InputStream getImageStream(String fxtp) throws Exception {
        // Uses a 5-second connect timeout. On HTTP 200 it returns the open body stream, which the
        // caller must close. On any other code it disconnects and returns null, and the callers
        // treat that null as a failure.
        URL url = new URL(fxtp);
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        conn.setRequestMethod("GET");
        if (conn.getResponseCode() == 200) {
            return conn.getInputStream();
        }
        conn.disconnect();
        return null;
    }

    //QQ分享_____资讯推广
    public void onClickStoryQQ(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        // Builds the share Bundle under the QQ SDK's parameter keys with req_type 1 and hands it
        // to doShareToQQ.
        Alog.e("分享链接","----"+"http://share.example/cztC/" + fxlj);
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        // Here the target URL is the fixed prefix plus fxlj; the Advertising and Insurance
        // variants send fxlj exactly as passed.
        params.putString("targetUrl", "http://share.example/cztC/" + fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }
    //QQ分享_____广告推广
    public void onClickStoryQQAdvertising(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        Alog.e("分享链接","----"+"http://share.example/cztC" + fxlj);
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        // targetUrl is fxlj unchanged, whatever form the log line above prints.
        params.putString("targetUrl", fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }

    //QQ分享_____保险产品工具
    public void onClickStoryQQInsurance(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        Alog.e("分享链接","----"+"http://share.example/cztC" + fxlj);
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        params.putString("targetUrl", fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }


    //QQ空间分享_____资讯推广
    public void Qzone(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        // Matches onClickStoryQQ except for the extra cflag of 1, which all three QZone methods
        // add to the same Bundle keys.
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        params.putString("targetUrl", "http://share.example/cztC/" + fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }
    //QQ空间分享_____广告推广
    public void QzoneAdvertising(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        params.putString("targetUrl", fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }



    //QQ空间分享_____保险产品工具
    public void QzoneInsurance(Activity context, String fxbt,String fxfbt, String fxlj,String fxtp) {
        Tencent mTencent = WxShareAndLoginUtils.getQQTencent();
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putInt("cflag", 1);
        params.putString("title", fxbt);//标题
        params.putString("summary", fxfbt);//摘要
        params.putString("targetUrl", fxlj);//内容地址
        params.putString("imageUrl", "http://share.example:8888//" + fxtp);//分享的图片URL
        doShareToQQ(context, params, mTencent);
    }

    /**
     * shareToQQ is posted to the main thread, and each call gets a new ShareListener1. Nothing is
     * sent when the Tencent handle is null.
     */
    private void doShareToQQ(final Activity context, final Bundle params, final Tencent mTencent) {
        ThreadManager.getMainHandler().post(new Runnable() {
            @Override
            public void run() {
                if (mTencent != null) {
                    mTencent.shareToQQ(context, params, new ShareListener1());
                }
            }
        });
    }

    /**
     * A non-static inner class, so each instance keeps a reference to its enclosing
     * WxShareAndLoginUtils. It logs under one tag and shows a short toast for cancel, success and
     * error.
     */
    public class ShareListener1 implements IUiListener {

        @Override
        public void onCancel() {
            Log.e("TTTA", "分享取消");
            Toast.makeText(APP.getContext(), "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onComplete(Object arg0) {
            Log.e("TTTA", "分享成功");
            Toast.makeText(APP.getContext(), "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(UiError uiError) {
            Log.e("TTTA", "分享失败");
            Toast.makeText(APP.getContext(), "分享失败", Toast.LENGTH_SHORT).show();
        }

    }

}

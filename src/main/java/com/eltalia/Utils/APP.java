/*
 * Application subclass whose onCreate runs before any activity. It stores the app context for
 * static access, restores or creates the persisted device id, reloads the saved token into
 * Constants and initialises the image loader.
 */
package com.eltalia.Utils;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.UUID;

/**
 * 应用的 Application：保存全局 Context、设备标识 API_UUID（登录时作为 sbbh 发送）
 * 和长连接（netty）是否已连通的标记。
 */
public class APP extends Application {

    /**
     * Null until onCreate has run, so getContext returns null if it is called earlier.
     */
    private static Context sContext;
    /**
     * 设备唯一标识，第一次启动时生成并保存，之后每次启动读回同一个值。
     */
    public static String API_UUID;
    /**
     * "1" 表示长连接已连通，"0" 表示未连通。
     */
    private static String nettyFlag = "0";

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();

        API_UUID = ShareUtil.getString(this, "API_UUID");
        // An empty or missing value means first run: a random UUID is generated and saved, so
        // later starts read back the same value unless the stored preferences are cleared.
        if (TextUtils.isEmpty(API_UUID)) {
            API_UUID = UUID.randomUUID().toString();
            ShareUtil.putString(this, "API_UUID", API_UUID);
        }
        // 上次保存的 token（JsonUtil 每次收到新 token 都会存一份）
        Constants.token = ShareUtil.getString(this, "token");

        // 图片加载器（各界面直接调用 ImageLoader.getInstance()）
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getNettyFlag() {
        return nettyFlag;
    }

    public static void setNettyFlag(String flag) {
        nettyFlag = flag;
    }
}
